/*
 * A dialog-type page for choosing which of four screen edges (bottom left and right, middle left
 * and right) carry a trigger area and how large it is. Options come from the caller or from
 * OptionsStore and fill four checkboxes and a seek bar. TriggerAreaSeekListener resizes and shows
 * previews while the bar is dragged, and TriggerAreaTouchListener consumes touches on the root. OK
 * writes the controls back into the options, saves them, broadcasts a refresh action and calls the
 * listener, which setListener must provide first.
 */
package com.draritia.android.pages.setting.triggerarea;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.draritia.android.R;
import com.draritia.android.common.app.SmartApplication;
import com.draritia.android.common.callback.Callback;
import com.draritia.android.pages.setting.b.OptionsStore;
import com.draritia.android.pages.setting.c.Options;

import net.solrilor.android.lib.paginize.Page;
import net.solrilor.android.lib.paginize.PageActivity;
import net.solrilor.android.lib.paginize.annotation.InjectView;
import net.solrilor.android.lib.paginize.annotation.PageLayout;

@PageLayout(R.layout.setting_trigger_area)
public class TriggerAreaPage extends Page implements View.OnClickListener {

	public TriggerAreaPage(PageActivity pageActivity, Options settings) {
		super(pageActivity);
		setType(Page.TYPE.TYPE_DIALOG);
		getView().setOnTouchListener(new TriggerAreaTouchListener(this));
		// Without caller settings, the saved options are loaded; this same object is later edited
		// and saved by OK.
		if (settings == null)
		    settings = (new OptionsStore()).getOptions();
		assert settings != null;
		this.settings = settings;
		bottomLeftBox.setChecked(this.settings.triggerPosition.bottomLeft);
		bottomRightBox.setChecked(this.settings.triggerPosition.bottomRight);
		middleLeftBox.setChecked(this.settings.triggerPosition.middleLeft);
		middleRightBox.setChecked(this.settings.triggerPosition.middleRight);
		// Inverse of progressToScale: areaRatio 0.5 gives progress 30. Rounded, so a double
		// rounding error just below a whole number does not lose a step.
		double size = (this.settings.triggerPosition.areaRatio - 0.2) * 100D;
		lengthSeekBar.setProgress((int) Math.round(size));
		lengthSeekBar.setOnSeekBarChangeListener(new TriggerAreaSeekListener(this));
		// The root is not laid out yet, so these sizes are redone from its size when a drag starts.
		int viewWidth = getView().getWidth();
		int viewHeight = getView().getHeight();
		// The scale is read back from the bar after setProgress, so the previews match the rounded
		// step.
		double scale = progressToScale(lengthSeekBar.getProgress());
		setImageWidth(bottomLeftImage, viewWidth, scale);
		setImageWidth(bottomRightImage, viewWidth, scale);
		setImageHeight(middleLeftImage, viewHeight, scale);
		setImageHeight(middleRightImage, viewHeight, scale);
	}

	@InjectView(value = R.id.rb_bottom_left, listenerTypes = View.OnClickListener.class) CheckBox bottomLeftBox;
	@InjectView(value = R.id.rb_bottom_right, listenerTypes = View.OnClickListener.class) CheckBox bottomRightBox;
	@InjectView(value = R.id.rb_middle_left, listenerTypes = View.OnClickListener.class) CheckBox middleLeftBox;
	@InjectView(value = R.id.rb_middle_right, listenerTypes = View.OnClickListener.class) CheckBox middleRightBox;
	@InjectView(R.id.sb_length_scale) SeekBar lengthSeekBar;
	@InjectView(R.id.iv_bottom_left) ImageView bottomLeftImage;
	@InjectView(R.id.iv_bottom_right) ImageView bottomRightImage;
	@InjectView(R.id.iv_middle_left) ImageView middleLeftImage;
	@InjectView(R.id.iv_middle_right) ImageView middleRightImage;
	@InjectView(value = R.id.btn_trigger_area_ok, listenerTypes = View.OnClickListener.class) private Button okButton;
	@InjectView(value = R.id.btn_trigger_area_cancel, listenerTypes = View.OnClickListener.class) private Button cancelButton;

	Callback listener;
	Options settings = null;
	@Override
	public void onClick(View v) {
		// OK saves and reports to the listener; Cancel only hides, with no save and no listener
		// call.
		if (v.getId() == R.id.btn_trigger_area_ok) {
			// The values are written into the settings object held by this page. When a caller
			// passed its own Options, that caller's object changes too.
			settings.triggerPosition.bottomLeft = bottomLeftBox.isChecked();
			settings.triggerPosition.bottomRight = bottomRightBox.isChecked();
			settings.triggerPosition.middleLeft = middleLeftBox.isChecked();
			settings.triggerPosition.middleRight = middleRightBox.isChecked();
			settings.triggerPosition.areaRatio = progressToScale(lengthSeekBar.getProgress());
			(new OptionsStore()).saveOptions(settings);
			// The broadcast is sent after saveOptions returns, so the new values are already
			// stored when the action goes out.
			SmartApplication.getInstance().getApplicationContext().sendBroadcast(new Intent("com.draritia.android.intent.action.REFRESH_TRIGGER_AREA"));
			listener.onResult(null);
			hide(false);
		} else if (v.getId() == R.id.btn_trigger_area_cancel)
			hide(false);
	}

	@Override
	public final boolean onBackPressed() {
		listener.onResult(null);
		hide(false);
		return true;
	}

	public final void setListener(Callback listener) {
		this.listener = listener;
	}

	/**
	 * Maps bar progress to the stored ratio: 0 gives 0.2 and 30 gives about 0.5. The division
	 * happens in float before widening to double, so results carry a small float error.
	 */
	static double progressToScale(int progress) {
		return 0.2D + progress / 100.0F;
	}

	/**
	 * Truncates toward zero: width 1080 at size 0.5 gives 540, and a root of width 0 gives 0.
	 * setImageHeight does the same for the height.
	 */
	static void setImageWidth(ImageView view, int viewWidth, double size) {
		ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
		layoutparams.width = (int) (viewWidth * size);
		view.setLayoutParams(layoutparams);
	}

	static void setImageHeight(ImageView view, int viewHeight, double size) {
		ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
		layoutparams.height = (int) (viewHeight * size);
		view.setLayoutParams(layoutparams);
	}
}
