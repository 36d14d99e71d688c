package com.draritia.android.pages.setting.triggerarea;

import android.widget.SeekBar;

public final class TriggerAreaSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    public TriggerAreaSeekListener(TriggerAreaPage page) {
        this.page = page;
    }

    final TriggerAreaPage page;
    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean flag) {
        // Bottom previews scale from half the root width less 2 pixels, side previews from the
        // full height. With width 1080 and progress 30, (540 − 2) × about 0.5 gives 269.
        int viewWidth = page.getView().getWidth() / 2 - 2;
        int viewHeight = page.getView().getHeight();
        // Progress is re-read from the bar. flag is never checked, so every progress change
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
        // is checked show a preview; 0 is View.VISIBLE.
        onProgressChanged(seekbar, seekbar.getProgress(), false);
        if(page.bottomLeftBox.isChecked())
            page.bottomLeftImage.setVisibility(0);
        if(page.bottomRightBox.isChecked())
            page.bottomRightImage.setVisibility(0);
        if(page.middleLeftBox.isChecked())
            page.middleLeftImage.setVisibility(0);
        if(page.middleRightBox.isChecked())
            page.middleRightImage.setVisibility(0);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
        // On release every preview is hidden. 8 is View.GONE, so the previews also take no layout
        // space.
        page.bottomLeftImage.setVisibility(8);
        page.bottomRightImage.setVisibility(8);
        page.middleLeftImage.setVisibility(8);
        page.middleRightImage.setVisibility(8);
    }
    
}
