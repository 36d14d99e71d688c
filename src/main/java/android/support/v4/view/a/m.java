package android.support.v4.view.a;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

final class m extends AccessibilityNodeProvider {
    final n a;

    m(n delegate) {
        a = delegate;
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualDescendantId) {
        a.a(virtualDescendantId);
        return null;
    }

    @Override
    public final List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualDescendantId) {
        // This is an unchecked cast. Element types are not checked here; a wrong type fails only
        // when a caller reads that element.
        return (List) a.a(text, virtualDescendantId);
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return a.a(virtualViewId, action, arguments);
    }
}
