/*
 * Converts each received broadcast's level and scale extras into a whole percentage and writes it
 * to the PowerApplication given at construction.
 */
package com.fendenor.superbattery.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps PowerApplication.batteryLevel at the battery level in percent, for example level 40 of
 * scale 100 gives 40.
 */
class BatteryChangedReceiver extends BroadcastReceiver {
    final PowerApplication application;

    BatteryChangedReceiver(PowerApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Multiplying first keeps the result: level 80 of scale 200 gives 8000 / 200 = 40, while
        // dividing first would give 0.
        application.batteryLevel = level * 100 / scale;
    }
}
