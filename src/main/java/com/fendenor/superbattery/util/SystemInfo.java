/*
 * Reads memory and input-method facts from the system: per-process PSS through ActivityManager,
 * the default keyboard's package from secure settings, and free plus cached against total memory
 * from /proc/meminfo. The last two return a neutral value on failure, an empty string or zeros,
 * instead of throwing.
 */
package com.fendenor.superbattery.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

public class SystemInfo {

    public static int[] getTotalPss(ActivityManager activityManager, int[] pids) {
        Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(pids);
        // One entry per returned MemoryInfo, in the order of pids; values are in kilobytes.
        int[] mPss = new int[memInfo.length];
        for (int x = 0; x < memInfo.length; x++) {
            mPss[x] = memInfo[x].getTotalPss();
        }
        return mPss;
    }

    public static String getDefaultInputMethodPackage(Context context) {
        String curId = null;
        try {
            // The secure setting holds the current input method's id, which is matched against the
            // enabled methods to find its package. No match, or any exception, gives an empty
            // string.
            curId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            List<InputMethodInfo> inputMethodList = inputMethodManager.getEnabledInputMethodList();
            final int N = inputMethodList.size();
            for (int i = 0; i < N; ++i) {
                InputMethodInfo imi = inputMethodList.get(i);
                if (imi.getId().equals(curId)) {
                    return imi.getPackageName();
                }
            }
        } catch (Exception e) {}
        return "";
    }

    // Returns {free + cached, total} from /proc/meminfo, or {0, 0} on failure.
    public static int[] getMemoryStats() {
        BufferedReader br = null;
        try {
            int free = 0, total = 0, count = 0;
            String curLine = null;
            br = new BufferedReader(new FileReader("/proc/meminfo"));
            int countLen = 3;
            // Stops after three matching lines. Matching uses contains, so SwapCached would also
            // count, but on the usual layout MemTotal, MemFree and Cached match first and end the
            // loop.
            while (count < countLen && (curLine = br.readLine()) != null) {
                if (curLine.contains("MemTotal")) {
                    total = StringUtils.parseLeadingInt(curLine, 0);
                    count++;
                } else if (curLine.contains("MemFree")) {
                    free += StringUtils.parseLeadingInt(curLine, 0);
                    count++;
                } else if (curLine.contains("Cached")) {
                    free += StringUtils.parseLeadingInt(curLine, 0);
                    count++;
                }
            }

            // Values stay in kB as listed; if either total is zero the method falls through to {0,
            // 0}.
            if (free > 0 && total > 0) {
                return new int[] { free, total };
            }
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(br);
        }
        return new int[] { 0, 0 };
    }

}
