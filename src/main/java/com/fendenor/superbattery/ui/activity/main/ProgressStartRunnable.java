/*
 * Starts the remaining-time progress loop by posting a fresh ProgressRunnable onto the activity's
 * handler.
 */
package com.fendenor.superbattery.ui.activity.main;

class ProgressStartRunnable implements Runnable {

    final MainActivity activity;

    ProgressStartRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public void run() {
        activity.handler.post(new ProgressRunnable(this));
    }
}
