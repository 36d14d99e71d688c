/*
 * Carries the email and message text a user enters for feedback.
 */
package com.draritia.android.pages.setting.c;

public final class FeedbackForm {
	public String email;
	public String content;
}
