/*
 * Starts an app scan on the background pool. It does nothing if the activity is finishing or if
 * boosting is already true. Otherwise it marks boosting, resets totalPower, empties the scanned
 * list, refreshes the adapter and asks BoostManager to scan, with MainScanCallback receiving the
 * results.
 */
package com.fendenor.superbattery.ui.activity.main;

import com.fendenor.superbattery.engine.boost.scan.BoostManager;

class ScanStartTask implements Runnable {
    final MainActivity activity;

    ScanStartTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        if (!activity.isFinishing() && !activity.boosting) {
            activity.boosting = true;
            activity.totalPower = 0;
            activity.scannedApps.clear();
            activity.appAdapter.notifyDataSetChanged();
            BoostManager.getInstance(activity).scan(false, true, false, new MainScanCallback(this));
        }
    }
}
