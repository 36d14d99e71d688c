package android.support.v4.view.a;

/**
 * API 16 and above: the provider is an m over a j bound to g.
 */
class i implements h {
    @Override
    public Object a(g helper) {
        return new m(new j(this, helper));
    }
}
