/*
 * Stand-in for TalkingData's analytics agent, which no package registry serves: it takes the
 * calls that the app makes and only logs them, when LOG_ON is set. Nothing is sent anywhere.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TCAgent {
    public static boolean LOG_ON = true;

    private static void log(String call, Object what) {
        if (LOG_ON) {
            Log.d("TCAgent", call + ": " + what);
        }
    }

    public static void init(Context context) {
        log("init", context.getPackageName());
    }

    public static void setReportUncaughtExceptions(boolean report) {
        log("setReportUncaughtExceptions", report);
    }

    public static void onPageStart(Context context, String page) {
        log("onPageStart", page);
    }

    public static void onPageEnd(Context context, String page) {
        log("onPageEnd", page);
    }

    public static void onResume(Activity activity) {
        log("onResume", activity.getLocalClassName());
    }

    public static void onPause(Activity activity) {
        log("onPause", activity.getLocalClassName());
    }
}
