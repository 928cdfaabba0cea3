/*
 * Acts only when its animation ends. It hides the pre-scan layout, returns the info, button and
 * optimized layouts to full alpha, zero translation and unit scale, and shows the scanning layout
 * with a zero-count tip before starting the scan. The clean index is reset and the cleared message
 * is shown after startScanning returns; start, cancel and repeat events do nothing.
 */
package com.fendenor.superbattery.ui.activity.main;

import android.animation.Animator;
import android.view.View;

import com.fendenor.superbattery.R;

class ResetAnimatorListener implements Animator.AnimatorListener {

    final MainActivity activity;

    ResetAnimatorListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.beforeScanLayout.setVisibility(View.GONE);
        activity.mainInfoLayout.setAlpha(1.0f);
        activity.mainInfoLayout.setTranslationY(0.0f);
        activity.beforeScanButtons.setTranslationY(0);
        activity.optimizedLayout.setScaleX(1.0f);
        activity.optimizedLayout.setScaleY(1.0f);
        activity.scanningLayout.setVisibility(View.VISIBLE);
        activity.scanTipText.setText(activity.getString(R.string.do_scan_info_tip, 0));
        activity.startScanning();
        activity.cleanIndex = 0;
        activity.showMainInfo(R.string.consum_cleared);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
