/*
 * Wraps the default Bluetooth adapter in a lazily created, process-wide singleton that reads or
 * toggles the radio. The adapter can be null, so every method checks it and then reports disabled
 * or does nothing.
 */
package com.fendenor.superbattery.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public class BluetoothController {

    private Context context;
    private BluetoothAdapter adapter = null;


    private static volatile BluetoothController instance = null;

    private BluetoothController(Context context) {
        this.context = context.getApplicationContext();
        this.adapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Double-checked locking on the volatile field builds one instance; only the first caller's
     * context is used, as its application context.
     */
    public static BluetoothController getInstance(Context context) {
        if (instance == null) {
            synchronized (BluetoothController.class) {
                if (instance == null) {
                    instance = new BluetoothController(context);
                }
            }
        }
        return instance;
    }

    //operation
    public boolean isEnabled() {
        return adapter != null ? adapter.isEnabled() : false;
    }

    public void enable() {
        if (adapter != null && !isEnabled()) {
            adapter.enable();
        }
    }

    public void disable() {
        if (adapter != null && isEnabled()) {
            adapter.disable();
        }
    }
}
