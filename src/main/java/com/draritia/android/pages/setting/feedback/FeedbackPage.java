/*
 * Collects feedback text and an email address and submits them when the submit button is clicked.
 * A click shows a loading page, copies both fields into a FeedbackForm and passes it to
 * FeedbackApi with a FeedbackCallback. That callback later hides the loading view, clears
 * contentInput on success and toasts a message, reading strings through loadString.
 */
package com.draritia.android.pages.setting.feedback;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.draritia.android.R;
import com.draritia.android.common.pages.NavPage;
import com.draritia.android.pages.setting.b.FeedbackApi;
import com.draritia.android.pages.setting.c.FeedbackForm;
import com.draritia.android.util.UiUtils;

import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InheritPageLayout;
import net.solrilor.android.lib.paginize.annotation.InjectView;

@InheritPageLayout(R.layout.setting_feedback_page)
public final class FeedbackPage extends NavPage implements View.OnClickListener {

    public FeedbackPage(PageActivity pageActivity) {
        super(pageActivity);
        setTitle(getActivity().getString(R.string.feedback_title));
    }

    @InjectView(value = R.id.btn_submit, listenerTypes = {View.OnClickListener.class}) Button submitButton;
    @InjectView(R.id.et_feedback_content) EditText contentInput;
    @InjectView(R.id.et_feedback_email) EditText emailInput;

    // Gives the callback access to the inherited string lookup
    String loadString(int resId) {
        return getString(resId);
    }

    @Override
    public final void onClick(View v) {

        if (v.getId() == R.id.btn_submit) {

            // 处理提交
            UiUtils.showLoadingPage(getActivity(), "");
            FeedbackForm form = new FeedbackForm();
            // Both fields are copied exactly as typed; nothing here trims them or rejects empty
            // input before submitting.
            form.content = contentInput.getText().toString();
            form.email = emailInput.getText().toString();
            new FeedbackApi().submit(form, new FeedbackCallback(this));
        }
    }

}
