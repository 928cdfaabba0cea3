/*
 * Estimates remaining battery time from a saved configuration, the Android version and the current
 * radio and brightness state. All state is static and shared by every caller. loadConfig must run
 * first because it records the context that saveConfig later writes through. computeFactor turns
 * the stored indexes into factor, and estimateConsumption combines factor and fixFactor with live
 * device readings.
 */
package com.fendenor.superbattery.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryCalculator {

    /**
     * Indexed by timeIndex in estimateConsumption; the chosen entry is the full-charge value
     * before scaling, and index 0 always gives 0.
     */
    private static final int[] MINUTE_LIMITS = {0, 480, 600, 900, 1260, 1920};

    private static Context appContext;
    private static double factor;
    private static int customMode;
    private static int durationIndex;
    private static int timeIndex;
    private static double fixFactor;
    private static JSONObject config;

    /**
     * Returns true only when every key parses. An empty preference or any missing key makes the
     * JSON code throw; fields read before the failing key keep their new values, and the rest keep
     * their old ones.
     */
    public static boolean loadConfig(Context context) {
        appContext = context;
        SharedPreferences config = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        String strConfig = config.getString("battery.calc", "");
        boolean ret = false;

        try {
            BatteryCalculator.config = new JSONObject(strConfig);
            BatteryCalculator.factor = BatteryCalculator.config.getDouble("factor");
            BatteryCalculator.fixFactor = BatteryCalculator.config.getDouble("fixfactor");
            BatteryCalculator.customMode = BatteryCalculator.config.getInt("custom");
            BatteryCalculator.durationIndex = BatteryCalculator.config.getInt("duration");
            BatteryCalculator.timeIndex = BatteryCalculator.config.getInt("time");
            ret = true;
        } catch (JSONException e) {
            Logger.info("BatteryCalculator", "no config.");
            // Without a saved config a fresh fixFactor in [0.8, 1.2) is drawn, and saveConfig
            // persists that value.
            BatteryCalculator.fixFactor = randomFixFactor();
        }

        return ret;
    }

    /**
     * The fields are assigned before computeFactor, which reads customMode and durationIndex.
     * fixFactor is stored unchanged from loadConfig.
     */
    public static void saveConfig(int customMode, int durationIndex, int timeIndex) {
        config = new JSONObject();
        BatteryCalculator.durationIndex = durationIndex;
        BatteryCalculator.customMode = customMode;
        BatteryCalculator.timeIndex = timeIndex;
        factor = computeFactor();
        try {
            config.put("factor", BatteryCalculator.factor);
            config.put("fixfactor", BatteryCalculator.fixFactor);
            config.put("custom", BatteryCalculator.customMode);
            config.put("duration", BatteryCalculator.durationIndex);
            config.put("time", BatteryCalculator.timeIndex);
        } catch (JSONException e) {
            Logger.info("BatteryCalculator", "bad configuration.");
            return;
        }

        SharedPreferences.Editor editor = appContext.getSharedPreferences(
                appContext.getPackageName(), Context.MODE_PRIVATE).edit();
        editor.putString("battery.calc", config.toString());
        editor.commit();
    }

    public static void resetDefaults() {
        // On API 26 and later these give factor 1.0 × usageRate[2] 1.0 × timeRate[3] 0.9 = 0.9.
        saveConfig(2, 3, 3);
    }

    public static double computeFactor() {
        double[] versionRate = {0.9, 0.9, 0.95, 0.98, 0.98, 1.0};
        double[] usageRate = {0.0, 1.2, 1.0, 0.8};
        double[] timeRate = {0.0, 1.0, 0.95, 0.9, 0.8, 0.6};

        int movingFactor;
        // Clamps the API level to 21..26 so the versionRate index runs 0..5; API 23 gives index 2,
        // rate 0.95, so the defaults yield 0.855.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                movingFactor = Build.VERSION_CODES.LOLLIPOP;
            } else {
                movingFactor = Build.VERSION.SDK_INT;
            }
        } else {
            movingFactor = Build.VERSION_CODES.O;
        }
        // customMode must be 0..3 and durationIndex 0..5, or the array lookup throws
        // ArrayIndexOutOfBoundsException.
        double factor = versionRate[movingFactor - Build.VERSION_CODES.LOLLIPOP] *
                usageRate[customMode] * timeRate[durationIndex];
        Logger.info("BatteryCalculator", "Factor = " + factor);
        return factor;
    }

    public static double randomFixFactor() {
        return 1 + (Math.random() - 0.5) * 0.4;
    }

    public static double randomOffset() {
        return 1 + Math.random() * 0.2;
    }

    /**
     * randomFactor is unboxed only when random is true, so it must be non-null then.
     */
    public static int estimateConsumption(int batteryPercent, boolean random, Double randomFactor) {

        // Integer division runs first: 900 × 50 / 100 = 450, then × 0.9 × 1.0 gives 405.
        int batt = (int)(MINUTE_LIMITS[timeIndex] * batteryPercent / 100 * factor * fixFactor);
        double batchRandFactor = 1;
        if (random) {
            batchRandFactor *= randomFactor;
        }
        if (DeviceHelper.isWifiEnabled(appContext)) {
            batchRandFactor *= 0.9;
        } else {
            batchRandFactor *= 1.2;
        }
        if (DeviceHelper.isBluetoothEnabled(appContext)) {
            batchRandFactor *= 0.95;
        } else {
            batchRandFactor *= 1.05;
        }
        if (DeviceHelper.isMobileDataEnabled(appContext)) {
            batchRandFactor *= 0.95;
        } else {
            batchRandFactor *= 1.05;
        }
        double brightness = DeviceHelper.getBrightness(appContext);
        // Brightness 127 gives 1, 0 gives 2 and 255 about -0.008, so the later brightness
        // multiplier runs from about 1.0 to 1.5.
        double brightrate = 1 - (brightness - 127) / 127;
        Logger.info("BatteryCalculator", "brightness = " + brightness + ", brightrate = " + brightrate);
        // Compound assignment truncates back to int: Wi-Fi on, Bluetooth off, data on and
        // brightness 127 turn 405 × 0.89775 × 1.25 = 454.49 into 454.
        batt *= batchRandFactor * (1 + 0.25 * brightrate);
        Logger.info("BatteryCalculator", "Percent = " + batteryPercent + "%, Batt = " + batt);
        return batt;
    }
}
