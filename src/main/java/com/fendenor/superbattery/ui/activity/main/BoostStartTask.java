/*
 * Runs on the background pool to apply a boost. It hands BoostManager a copy of the activity's
 * boostItems, so the boost works on a snapshot. It also recomputes activity.totalPower as the sum
 * of getPower over the selected items.
 */
package com.fendenor.superbattery.ui.activity.main;

import com.fendenor.superbattery.engine.boost.scan.BoostManager;
import com.fendenor.superbattery.util.Logger;

import java.util.ArrayList;
import java.util.List;

class BoostStartTask implements Runnable {
    final MainActivity activity;

    BoostStartTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<BoostItem> clone = new ArrayList<>();
        clone.addAll(activity.boostItems);

        // Starts again from 0 so repeated boosts don't add up. For example, selected items with
        // power 10 and 25 give 35.
        activity.totalPower = 0;
        for (int i = 0; i < activity.boostItems.size(); ++i) {
            if (activity.boostItems.get(i).isSelected()) {
                activity.totalPower += activity.boostItems.get(i).getPower();
            }
        }
        BoostManager.getInstance(activity).boost(clone);
        Logger.debug("MainActivity", "boostStart end:" + System.currentTimeMillis());
    }
}
