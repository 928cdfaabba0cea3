/*
 * Answers whether mobile data is on, through one lazily created instance that holds the
 * application context and its TelephonyManager.
 */
package com.fendenor.superbattery.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class MobileDataController {

    private Context context;
    private TelephonyManager telephonyManager;

    private static volatile MobileDataController instance = null;

    private MobileDataController(Context context) {
        // The application context is kept, not the caller's, so a passed Activity is not held by
        // the singleton.
        this.context = context.getApplicationContext();
        this.telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Double-checked locking on the volatile field builds the instance once; only the first
     * caller's context is used.
     */
    public static MobileDataController getInstance(Context context) {
        if (instance == null) {
            synchronized (MobileDataController.class) {
                if (instance == null) {
                    instance = new MobileDataController(context);
                }
            }
        }
        return instance;
    }

    //operation
    public boolean isEnabled() {
        // Before Android O the switch is only kept in the global "mobile_data" setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return telephonyManager.isDataEnabled();
        }
        // A device without the setting reads as 0, so data counts as off.
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
    }
}
