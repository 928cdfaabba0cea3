/*
 * Starts up the process: onCreate stores the Application in AppHolder, sets up app info and
 * analytics, then registers a receiver for battery-change broadcasts. In the main process only, it
 * also starts a new thread running StartupTask, which keeps app-info loading and the boost start
 * off the main thread.
 */
package com.fendenor.superbattery.base;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.fendenor.superbattery.util.DeviceHelper;
import com.fendenor.superbattery.base.manager.AppInfoManager;
import com.fendenor.superbattery.base.analytics.Analytics;

public class PowerApplication extends Application{
    private static PowerApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.init(this);
        initialize();
        Log.e("devlog","battery: onCreate");
        // Battery-change broadcasts are sticky, so the receiver gets the current state right after
        // it is registered.
        registerReceiver(batteryReceiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // This is set last, so getInstance returns null while onCreate is still running.
        instance=this;
    }
    private void startWorker(){
        new Thread(new StartupTask(this)).start();
    }
    private void runStartup(){
        startWorker();
    }
    private void initialize(){
        AppInfoManager.getInstance(this).init();
        Analytics.init(this);
        // background startup work only runs in the main process
        if(DeviceHelper.isMainProcess(this)){
            runStartup();
        }
    }

    private BroadcastReceiver batteryReceiver=new BatteryChangedReceiver(this);
    /**
     * This stays 0 until written, and getBatteryLevel returns it unchanged.
     */
    int batteryLevel;
    public static PowerApplication getInstance(){
        return instance;
    }
    public int getBatteryLevel(){
        return batteryLevel;
    }
}
