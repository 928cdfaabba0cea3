/*
 * Wraps WifiManager in a lazily created, process-wide singleton built from the application
 * context. It offers a state check and enable and disable calls, which toggle only when the
 * current state differs.
 */
package com.fendenor.superbattery.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

public class WifiController {

    private Context context;
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;

    private static volatile WifiController instance = null;

    private WifiController(Context context) {
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        this.connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Double-checked locking on the volatile field builds one instance; only the first caller's
     * context is used.
     */
    public static WifiController getInstance(Context context) {
        if (instance == null) {
            synchronized (WifiController.class) {
                if (instance == null) {
                    instance =  new WifiController(context);
                }
            }
        }
        return instance;
    }

    //operation
    public boolean isEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public void disableWifi() {
        // Checking first avoids a setWifiEnabled call when Wi-Fi is already off; enableWifi does
        // the same for on.
        if (wifiManager.isWifiEnabled()) {
            setEnabled(false);
        }
    }

    public void enableWifi() {
        if (!wifiManager.isWifiEnabled()) {
            setEnabled(true);
        }
    }

    private void setEnabled(boolean status) {
        wifiManager.setWifiEnabled(status);
    }
}
