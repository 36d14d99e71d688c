package android.support.v4.view.a;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

final class j implements n {
    final i b;
    final g a;

    j(i _bridge, g helper) {
        b = _bridge;
        a = helper;
    }

    @Override
    public final boolean a(int virtualDescendantId, int action, Bundle arguments) {
        return g.a(virtualDescendantId, action, arguments);
    }

    /**
     * Builds a new list with one entry per element of g's result, in the same order.
     */
    @Override
    public final List<Object> a(String text, int virtualDescendantId) {
        List<a> result = g.a(text, virtualDescendantId);
        if (result == null) {
            // No matches: the framework takes null as an empty answer.
            return null;
        }
        List<Object> r = new ArrayList<Object>();
        int size = result.size();
        for (int i = 0; i < size; i++) {
            r.add(result.get(i).a());
        }
        return r;
    }

    @Override
    public final Object a(int virtualViewId) {
        g.a(virtualViewId);
        return null;
    }
}
