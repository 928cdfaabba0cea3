/*
 * Reads and writes app settings in the private SharedPreferences file named config. Each setter
 * saves one key with apply, and each getter returns a built-in default when its key is absent.
 * Every method first calls ensurePrefs, which caches the opened file in a static field, so any
 * Context works and all later calls share one instance.
 */
package com.fendenor.superbattery.base;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
    private static SharedPreferences prefs;
    /**
     * The file is opened only on the first call and kept for the whole process, so any Context
     * passed after that is ignored.
     */
    private static void ensurePrefs(Context context){
        if(prefs==null){
            prefs=context.getSharedPreferences("config",Context.MODE_PRIVATE);
        }
    }

    public static void setBatteryMode(Context context,int bmode){
        ensurePrefs(context);
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        prefs.edit().putInt("battery_mode",bmode).apply();
    }
    public static int getBatteryMode(Context context){
        ensurePrefs(context);
        // Mode 4 is returned until some mode has been saved.
        return prefs.getInt("battery_mode",4);
    }
    public static void setFirstOpen(Context context,boolean firstOpen){
        ensurePrefs(context);
        prefs.edit().putBoolean("first_open",firstOpen).apply();
    }
    public static boolean isFirstOpen(Context context){
        ensurePrefs(context);
        // This reports true until setFirstOpen(false) has been saved, so a fresh install counts as
        // a first open.
        return prefs.getBoolean("first_open",true);
    }
    public static void setBluetoothSwitch(Context context,boolean bSwitch){
        ensurePrefs(context);
        prefs.edit().putBoolean("bluetooth_switch",bSwitch).apply();
    }
    public static boolean isBluetoothSwitch(Context context){
        ensurePrefs(context);
        return prefs.getBoolean("bluetooth_switch",false);
    }
    public static void setWifiSwitch(Context context,boolean wSwitch){
        ensurePrefs(context);
        prefs.edit().putBoolean("wifi_switch",wSwitch).apply();
    }
    public static boolean isWifiSwitch(Context context){
        ensurePrefs(context);
        return prefs.getBoolean("wifi_switch",false);
    }
    public static void setSilentSwitch(Context context,boolean sSwitch){
        ensurePrefs(context);
        prefs.edit().putBoolean("silent_switch",sSwitch).apply();
    }

    public static void setScreenAutoMode(Context context,boolean sMode){
        ensurePrefs(context);
        prefs.edit().putBoolean("screen_auto_mode",sMode).apply();
    }
    public static boolean isScreenAutoMode(Context context){
        ensurePrefs(context);
        return prefs.getBoolean("screen_auto_mode",false);
    }
    public static void setScreenBrightness(Context context,int brightness){
        ensurePrefs(context);
        prefs.edit().putInt("screen_brightness",brightness).apply();
    }
    public static int getScreenBrightness(Context context){
        ensurePrefs(context);
        return prefs.getInt("screen_brightness",40);
    }
    public static void setScreenOffTimeout(Context context,int timeout){
        ensurePrefs(context);
        prefs.edit().putInt("screen_off_timeout",timeout).apply();
    }
    public static int getScreenOffTimeout(Context context){
        ensurePrefs(context);
        return prefs.getInt("screen_off_timeout",60000);//默认的屏幕足周期是1分钟
    }
}
