package android.support.v4.view.a;

/**
 * Below API 16 there is no provider.
 */
class k implements h {
    @Override
    public Object a(g helper) {
        return null;
    }
}
