/*
 * Gathers static helpers for copying assets, reading and writing text files, and telling whether
 * this is the app's main process. It also has pass-through accessors for Wi-Fi, Bluetooth, mobile
 * data, brightness and screen timeout. Each device accessor fetches its controller singleton on
 * every call, so the first context passed to any of them fixes that controller's context. The file
 * helpers report failure through a boolean or a partial result instead of throwing.
 */
package com.fendenor.superbattery.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DeviceHelper {
    private static volatile boolean initialized = false;

    /**
     * Streams the asset in 4096-byte chunks into outFile, replacing its contents. Returns true
     * only after every chunk is written and flushed. An IOException leaves false and may leave a
     * partial copy.
     */
    public static boolean copyAsset(Context context, String pathInAssets, File outFile) {
        boolean result = false;
        InputStream ins = null;
        FileOutputStream fos = null;
        try {
            byte[] buf = new byte[4096];
            ins = context.getAssets().open(pathInAssets);
            fos = new FileOutputStream(outFile);
            int byteCount;
            while ((byteCount = ins.read(buf)) != -1) {
                fos.write(buf, 0, byteCount);
            }
            fos.flush();
            result = true;
        } catch (IOException e) {
        } finally {
            // The output stream is closed before the input, and close errors are ignored.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (ins != null) {
                    ins.close();
                }
            } catch (IOException e) {
            }
        }
        return result;
    }

    /**
     * Returns lines without their terminators. The list is empty if the file cannot be opened, and
     * a read error returns the lines read before it.
     */
    public static List<String> readLines(File file) {
        List<String> lines = new ArrayList<String>();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String line = null;
            while ((line = br.readLine()) != null) {
                lines.add(line);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return lines;
    }

    /**
     * False when the file could not be opened or written in full.
     */
    public static boolean writeLines(File file, List<String> lines) {
        boolean written = false;
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(file));
            for (int i = 0; i < lines.size(); i ++) {
                // The file is truncated first, and every line, including the last, gets a trailing
                // newline.
                out.write(lines.get(i) + "\n");
            }
            out.flush();
            written = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return written;
    }

    /**
     * Matches this process's pid against the running app processes and returns that name, or null
     * when none match.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        // Calling equals on the package name makes a null process name give false instead of
        // throwing.
        if (context.getPackageName().equals(processName)) {
            return true;
        }
        return false;
    }

    //for system
    public static boolean isMobileDataEnabled(Context context) {
        return MobileDataController.getInstance(context).isEnabled();
    }

    public static boolean isWifiEnabled(Context context) {
        return WifiController.getInstance(context).isEnabled();
    }

    /**
     * Both the Wi-Fi and Bluetooth controllers skip the toggle when the radio is already in the
     * requested state.
     */
    public static void setWifiEnabled(Context context, boolean enabled) {
        if (enabled) {
            WifiController.getInstance(context).enableWifi();
        } else {
            WifiController.getInstance(context).disableWifi();
        }
    }

    public static boolean isBluetoothEnabled(Context context) {
        return BluetoothController.getInstance(context).isEnabled();
    }

    public static void setBluetoothEnabled(Context context, boolean enabled) {
        if (enabled) {
            BluetoothController.getInstance(context).enable();
        } else {
            BluetoothController.getInstance(context).disable();
        }
    }

    public static boolean isAutoBrightness(Context context) {
        return BrightnessController.getInstance(context).isAutoBrightness();
    }

    public static void setAutoBrightness(Context context, boolean open) {
        if (open) {
            BrightnessController.getInstance(context).enableAutoBrightness();
        } else {
            BrightnessController.getInstance(context).disableAutoBrightness();
        }
    }

    public static int getBrightness(Context context) {
        return BrightnessController.getInstance(context).getBrightness();
    }

    public static void setBrightness(Context context, int brightness) {
        BrightnessController.getInstance(context).setBrightness(brightness);
    }

    public static int getScreenOffTimeout(Context context) {
        return BrightnessController.getInstance(context).getScreenOffTimeout();
    }

    public static void setScreenOffTimeout(Context context, int screenOffTime) {
        BrightnessController.getInstance(context).setScreenOffTimeout(screenOffTime);
    }
}
