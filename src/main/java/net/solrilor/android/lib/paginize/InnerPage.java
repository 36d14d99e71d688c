package net.solrilor.android.lib.paginize;

public abstract class InnerPage extends ViewWrapper {

    @Deprecated
    public InnerPage(PageActivity pageActivity) {
        super(pageActivity);
    }

	public final void b(Object payload) {
        // Falls back to m() when no focus was saved.
        if (n != null) {
            n.requestFocus();
        } else {
            m().requestFocus();
        }
    }

	/**
	 * Saves the focused view so b(Object) can restore it.
	 */
	public final void b() {
        n = l().getCurrentFocus();
    }
}
