package net.solrilor.android.lib.paginize;

public abstract class InnerPage extends ViewWrapper {

    @Deprecated
    public InnerPage(PageActivity pageActivity) {
        super(pageActivity);
    }

	public final void onShow(Object payload) {
        // Falls back to getView() when no focus was saved.
        if (focusedView != null) {
            focusedView.requestFocus();
        } else {
            getView().requestFocus();
        }
    }

	/**
	 * Saves the focused view so onShow can restore it.
	 */
	public final void onHide() {
        focusedView = getActivity().getCurrentFocus();
    }
}
