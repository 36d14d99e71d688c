/*
 * Submits the feedback form to the test server. A LoadingPage covers the form while the post is in
 * flight, and then the form returns with a toast. On success the server's message is shown, the
 * content field is emptied and the server's feedback log holds what was sent. With the server
 * stopped, the failure string is shown and the text is kept for another try.
 */
package com.draritia.android.pages.setting.feedback;

import android.widget.EditText;
import com.draritia.android.R;
import com.draritia.android.common.pages.LoadingPage;
import com.draritia.android.pages.setting.MainScreen;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FeedbackPageTest extends MainScreen {

  @Test
  public void submitPostsTheFormAndShowsTheServersMessage() throws Exception {
    open();
    assertTrue(click(7) instanceof FeedbackPage);
    EditText content = view(R.id.et_feedback_content);
    content.setText("The wheel turns too fast");
    ((EditText) view(R.id.et_feedback_email)).setText("user@example.com");
    view(R.id.btn_submit).performClick();
    assertTrue(top() instanceof LoadingPage);
    await(() -> top() instanceof FeedbackPage);

    assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast());
    assertEquals("", content.getText().toString());
    String sent = serverLog("feedback.jsonl");
    // The logged text is the assert message, so a failure prints what the server actually
    // received.
    assertTrue(sent, sent.contains("The wheel turns too fast") && sent.contains("user@example.com"));
  }

  @Test
  public void submitWithTheServerDownKeepsTheTextAndSaysItFailed() throws Exception {
    stopServer();
    open();
    click(7);
    EditText content = view(R.id.et_feedback_content);
    content.setText("Please add a dark theme");
    view(R.id.btn_submit).performClick();
    await(() -> top() instanceof FeedbackPage);
    assertEquals(s(R.string.feedback_failed), ShadowToast.getTextOfLatestToast());
    assertEquals("Please add a dark theme", content.getText().toString());
  }
}
