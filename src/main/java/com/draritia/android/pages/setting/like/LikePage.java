/*
 * Shows a dialog-type page with three buttons: one opens this app's store listing through a market
 * link, one swaps this dialog for a FeedbackPage, and one just closes it. The ListenerDefs
 * annotation binds MyOnClickListener to the three buttons. The constructor gives the root view a
 * touch listener, and back presses close the dialog.
 */
package com.draritia.android.pages.setting.like;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.draritia.android.R;
import com.draritia.android.pages.setting.feedback.FeedbackPage;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.ListenerDefs;
import net.solrilor.android.lib.paginize.annotation.ListenerMarker;
import net.solrilor.android.lib.paginize.annotation.PageLayout;
import net.solrilor.android.lib.paginize.annotation.SetListeners;

@PageLayout(R.layout.setting_like_app_page)
public final class LikePage extends Page
        implements View.OnClickListener {

    /**
     * MyOnClickListener is attached to the three buttons.
     */
    @ListenerDefs(
            {
                    @SetListeners(
                            view = R.id.btn_like_5start,
                            listenerType = View.OnClickListener.class,
                            listener = MyOnClickListener.class
                    ), @SetListeners(
                    view = R.id.btn_like_feedback,
                    listenerType = View.OnClickListener.class,
                    listener = MyOnClickListener.class
            ), @SetListeners(
                    view = R.id.btn_like_later,
                    listenerType = View.OnClickListener.class,
                    listener = MyOnClickListener.class
            )
            }
    )
    public LikePage(PageActivity pageActivity) {
        super(pageActivity);
        setType(Page.TYPE.TYPE_DIALOG);
        // Touches that reach the root view without a child taking them are consumed by
        // LikePageTouchListener, so they stop at the dialog.
        getView().setOnTouchListener(new LikePageTouchListener(this));
    }

    @ListenerMarker
    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_like_5start: {
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    // NEW_TASK starts the store activity in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        getActivity().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app takes market links: the dialog stays open.
                    }
                    break;
                }
                case R.id.btn_like_feedback:
                    // The like dialog is hidden before the feedback page is shown, so the two are
                    // not on screen together.
                    hide(false);
                    new FeedbackPage(getActivity()).show(null, true);
                    break;
                case R.id.btn_like_later:
                    hide(false);
                    return;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the view with id btn_trigger_area_ok closes the dialog here; clicks from any other
        // view are ignored.
        if (view.getId() == R.id.btn_trigger_area_ok) {
            hide(false);
        }
    }

    @Override
    public final boolean onBackPressed() {
        // Back closes the dialog like the later button and returns true for the press.
        hide(false);
        return true;
    }
}
