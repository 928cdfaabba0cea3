/*
 * Receives scan events and keeps the main activity's scan state current, reaching that state
 * through scanStartTask.activity. A start clears the app and boost lists, each progress update
 * recomputes the total power and appends the newest item, and the finish starts the boost. Screen
 * refreshes are sent as messages to the activity's handler.
 */
package com.fendenor.superbattery.ui.activity.main;

import com.fendenor.superbattery.engine.boost.scan.BoostManager;
import com.fendenor.superbattery.engine.boost.scan.ScanCallback;
import com.fendenor.superbattery.engine.boost.scan.ScanItem;
import com.fendenor.superbattery.util.Logger;

import java.util.List;

class MainScanCallback implements ScanCallback {

    final ScanStartTask scanStartTask;

    MainScanCallback(ScanStartTask scanStartTask) {
        this.scanStartTask = scanStartTask;
    }

    @Override
    public void onScanStart() {
        Logger.debug("MainActivity", "onScanStart");
        scanStartTask.activity.appsToScan.clear();
        scanStartTask.activity.boostItems.clear();
    }

    @Override
    public void onProgressUpdate(final List<ScanItem> scanItems, final int counter) {
        // Assumes a non-empty list with the newest item last; n indexes that item.
        int n = scanItems.size() - 1;
        // Recomputed from zero over the whole list on every update, skipping system, ignored,
        // zero-power and whitelisted apps; for powers 3 (system), 5 and 2 (whitelisted) the total
        // is 5.
        scanStartTask.activity.totalPower = 0;
        for (ScanItem p : scanItems) {
            if (!p.system && !p.ignored && p.power > 0 && !BoostManager.getInstance(scanStartTask.activity)
                    .isWhitelisted(p.packageName)) {
                scanStartTask.activity.totalPower += p.power;
            }
        }
        // Only the most recently scanned item is added to the lists
        if (!scanItems.get(n).ignored && !scanItems.get(n).system && scanItems.get(n).power > 0) {
            Logger.debug("MainActivity", "onProgressUpdate:" + scanItems.get(n).packageName);
            scanStartTask.activity.appsToScan.add(scanItems.get(n).packageName);
            // Unlike the total above, a whitelisted newest item is still listed; the flag and its
            // inverse are both passed to BoostItem.
            boolean whitelisted = BoostManager.getInstance(scanStartTask.activity)
                    .isWhitelisted(scanItems.get(n).packageName);
            BoostItem boostItem = new BoostItem(scanItems.get(n).packageName, scanItems.get(n).power,
                    whitelisted, !whitelisted);
            scanStartTask.activity.boostItems.add(boostItem);
        }

        // MSG_BOOST_PROGRESS_UPDATE tells the activity's handler to refresh the scan display.
        scanStartTask.activity.handler.sendEmptyMessage(MainActivity.MSG_BOOST_PROGRESS_UPDATE);
    }

    @Override
    public void onScanFinish(List<ScanItem> sortedItems) {
        Logger.debug("MainActivity", "onScanFinish");
        scanStartTask.activity.boosting = false;
        scanStartTask.activity.startBoost();
        // MSG_CLEAN_PROGRESS_UPDATE is delivered one second after the boost starts.
        scanStartTask.activity.handler.sendEmptyMessageDelayed(
                MainActivity.MSG_CLEAN_PROGRESS_UPDATE, 1000);
    }
}
