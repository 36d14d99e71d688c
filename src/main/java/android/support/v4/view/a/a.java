package android.support.v4.view.a;

/**
 * A node; a() is the platform node info it wraps.
 */
public class a {
    private final Object b;

    public a(Object info) {
        b = info;
    }

    public final Object a() {
        return b;
    }
}
