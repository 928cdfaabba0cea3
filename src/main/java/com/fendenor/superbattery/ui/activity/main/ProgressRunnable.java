package com.fendenor.superbattery.ui.activity.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;

import com.fendenor.superbattery.base.PowerApplication;
import com.fendenor.superbattery.util.BatteryCalculator;

/**
 * One step of the remaining-time progress animation; each step is started again through handler
 * MSG_LOOP until the bar reaches its target.
 */
class ProgressRunnable implements Runnable {

    final ProgressStartRunnable poster;

    ProgressRunnable(ProgressStartRunnable poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        // DEFAULT_BATTERY_LEVEL marks a value that has not been loaded yet
        if (poster.activity.batteryLevel == MainActivity.DEFAULT_BATTERY_LEVEL) {
            // The first pass only loads the battery level and estimate, then waits 50 ms before the
            // next step.
            poster.activity.batteryLevel = PowerApplication.getInstance().getBatteryLevel();
            poster.activity.minutesLeft = BatteryCalculator.estimateConsumption(poster.activity.batteryLevel,
                    poster.activity.cleared,poster.activity.powerRatio);
            Log.e("trace", "updateTimeInfo: " + poster.activity.batteryLevel + ", " + poster.activity.minutesLeft);
            poster.activity.handler.sendEmptyMessageDelayed(MainActivity.MSG_LOOP, 50);

        } else {
            // The bar counts up to 100 - batteryLevel; for example, batteryLevel 40 stops after
            // progress 60, one step every 20 ms.
            if (poster.activity.scanCount <= (100 - poster.activity.batteryLevel)) {
                poster.activity.timeLeftView.setProgress(poster.activity.scanCount);
                poster.activity.scanCount++;
                poster.activity.handler.sendEmptyMessageDelayed(MainActivity.MSG_LOOP, 20);
            } else {
                poster.activity.showTimeLeft(poster.activity.minutesLeft);
                poster.activity.mainInfoLayout.setVisibility(View.VISIBLE);
                // Starting one full height below the final spot lets the slide animate back to
                // translationY 0 while fading in.
                poster.activity.mainInfoLayout.setTranslationY(poster.activity.mainInfoLayout.getHeight());
                poster.activity.alphaAnimator = ObjectAnimator.ofFloat(
                        poster.activity.mainInfoLayout, "alpha", 0f, 1f);
                poster.activity.slideAnimator = ObjectAnimator.ofFloat(
                        poster.activity.mainInfoLayout, "translationY", 0);
                AnimatorSet set = new AnimatorSet();
                set.play(poster.activity.alphaAnimator).with(poster.activity.slideAnimator);
                set.setDuration(500);
                set.start();

            }
        }
    }
}
