package android.support.v4.view.a;

import android.os.Bundle;

import java.util.List;

/**
 * What m delegates to.
 */
interface n {
    Object a(int virtualViewId);

    List<Object> a(String text, int virtualDescendantId);

    boolean a(int virtualViewId, int action, Bundle arguments);
}
