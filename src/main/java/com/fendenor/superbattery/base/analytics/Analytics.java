/*
 * Forwards analytics events to two SDKs, TCAgent and the UMConfigure/MobclickAgent pair, through
 * static calls. init must run before the other calls. onResume and onPause report to both SDKs,
 * while onPageStart and onPageEnd report to TCAgent only. Each activity calls onPageStart and
 * onResume from its own onResume, and onPageEnd and onPause from its own onPause.
 */
package com.fendenor.superbattery.base.analytics;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class Analytics {
    
    public static void init(Context context) {
        TCAgent.LOG_ON = false;
        TCAgent.init(context.getApplicationContext());
        TCAgent.setReportUncaughtExceptions(true);

        
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "");
        
        // With MobclickAgent's crash catching off, TCAgent is the only SDK set here to report
        // uncaught exceptions.
        MobclickAgent.setCatchUncaughtExceptions(false);

    }    
    
    public static void onPageStart(Context context, String page) {
        TCAgent.onPageStart(context, page);
    }


    public static void onPageEnd(Context context, String page) {
        TCAgent.onPageEnd(context, page);
    }

    public static void onResume(Activity activity) {
        TCAgent.onResume(activity);
        MobclickAgent.onResume(activity);
    }
    
    public static void onPause(Activity activity) {
        TCAgent.onPause(activity);
        MobclickAgent.onPause(activity);
    }
}
