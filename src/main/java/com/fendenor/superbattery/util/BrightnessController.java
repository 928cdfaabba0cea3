/*
 * Reads and writes system display settings (brightness mode, brightness level and screen-off
 * timeout) through the application context's ContentResolver. A lazily created singleton, built
 * like the other controllers, holds that resolver. Getters fall back to defaults when a setting is
 * absent.
 */
package com.fendenor.superbattery.util;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

public class BrightnessController {

    private ContentResolver resolver = null;
    private Context context;

    private static volatile BrightnessController instance = null;

    private BrightnessController(Context context) {
        this.context = context.getApplicationContext();
        this.resolver = this.context.getContentResolver();
    }

    public static BrightnessController getInstance(Context context) {
        if (instance == null) {
            synchronized (BrightnessController.class) {
                if (instance == null) {
                    instance = new BrightnessController(context);
                }
            }
        }
        return instance;
    }

    //operation
    public boolean isAutoBrightness() {
        boolean autoBrightness = false;
        try {
            // Any mode other than automatic, or a missing setting, reports false.
            autoBrightness = Settings.System.getInt(resolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return autoBrightness;
    }

    public void enableAutoBrightness() {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    public void disableAutoBrightness() {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public int getBrightness() {
        // Returns 125 when the setting is absent.
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    public void setBrightness(int brightness) {
        // Clamps to 0..255 before writing, so 300 is stored as 255 and -5 as 0.
        if (brightness > 255) {
            brightness = 255;
        } else if (brightness < 0) {
            brightness = 0;
        }
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    //timeout
    public int getScreenOffTimeout() {
        // Returns 0 when the setting is absent; Android keeps this value in milliseconds.
        return Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0);
    }

    public void setScreenOffTimeout(int screenOffTime) {
        // The timeout is written as given, with no clamping.
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, screenOffTime);
    }
}
