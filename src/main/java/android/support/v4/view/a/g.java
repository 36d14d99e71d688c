package android.support.v4.view.a;

import android.os.Build;
import android.os.Bundle;

import java.util.List;

public final class g {
    private static h a;
    private final Object b;

    static {
        // Chosen once per class load: i on API 16 and above, k below that.
        if (Build.VERSION.SDK_INT >= 16) {
            a = new i();
        } else {
            a = new k();
        }
    }

    /**
     * b comes from the version-specific a. The other constructor stores the given object as is.
     */
    public g() {
        b = a.a(this);
    }

    public g(Object provider) {
        b = provider;
    }

    public final Object a() {
        return b;
    }

    /**
     * These static methods ignore their arguments and always return null, false and null.
     */
    public static a a(int virtualDescendantId) {
        return null;
    }

    public static boolean a(int virtualDescendantId, int action, Bundle arguments) {
        return false;
    }

    public static List<a> a(String text, int virtualDescendantId) {
        return null;
    }
}
