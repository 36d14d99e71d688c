package com.draritia.android.pages.setting.triggerarea;

import android.view.View;
import android.widget.SeekBar;

public final class TriggerAreaSeekListener implements SeekBar.OnSeekBarChangeListener {

    public TriggerAreaSeekListener(TriggerAreaPage page) {
        this.page = page;
    }

    final TriggerAreaPage page;
    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        // Bottom previews scale from half the root width less 2 pixels, side previews from the
        // full height. With width 1080 and progress 30, (540 − 2) × about 0.5 gives 269.
        int viewWidth = page.getView().getWidth() / 2 - 2;
        int viewHeight = page.getView().getHeight();
        // Progress is re-read from the bar. fromUser is never checked, so every progress change
        // resizes the previews.
        progress = seekbar.getProgress();
        double s = TriggerAreaPage.progressToScale(progress);
        TriggerAreaPage.setImageWidth(page.bottomLeftImage, viewWidth, s);
        TriggerAreaPage.setImageWidth(page.bottomRightImage, viewWidth, s);
        TriggerAreaPage.setImageHeight(page.middleLeftImage, viewHeight, s);
        TriggerAreaPage.setImageHeight(page.middleRightImage, viewHeight, s);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
        // Previews are sized from the laid-out root first. While dragging, only edges whose box
        // is checked show a preview.
        onProgressChanged(seekbar, seekbar.getProgress(), false);
        if(page.bottomLeftBox.isChecked())
            page.bottomLeftImage.setVisibility(View.VISIBLE);
        if(page.bottomRightBox.isChecked())
            page.bottomRightImage.setVisibility(View.VISIBLE);
        if(page.middleLeftBox.isChecked())
            page.middleLeftImage.setVisibility(View.VISIBLE);
        if(page.middleRightBox.isChecked())
            page.middleRightImage.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
        // On release every preview is hidden, and the previews also take no layout space.
        page.bottomLeftImage.setVisibility(View.GONE);
        page.bottomRightImage.setVisibility(View.GONE);
        page.middleLeftImage.setVisibility(View.GONE);
        page.middleRightImage.setVisibility(View.GONE);
    }
    
}
