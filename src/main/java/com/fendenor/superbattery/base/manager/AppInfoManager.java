package com.fendenor.superbattery.base.manager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fendenor.superbattery.base.executor.TaskExecutor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide list of the installed apps, kept up to date by package added and removed
 * broadcasts.
 */
public class AppInfoManager {
    private static volatile AppInfoManager instance = null;

    private final Context context;
    private final PackageManager packageManager;
    private final Map<String, AppInfo> appInfos = new ConcurrentHashMap<>();

    /**
     * One package change: the broadcast's action and the package it names.
     */
    public static class PowerAction {
        final String action;
        final String packageName;

        PowerAction(String action, String packageName) {
            this.action = action;
            this.packageName = packageName;
        }
    }

    private AppInfoManager(Context context) {
        this.context = context.getApplicationContext();
        this.packageManager = this.context.getPackageManager();
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked read see a fully built
     * instance. Only the first call's context is used; later ones are ignored.
     */
    public static AppInfoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInfoManager.class) {
                if (instance == null) {
                    instance = new AppInfoManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Call on the main thread: the package broadcasts are then delivered there.
     */
    public void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        // Call once: each call registers another receiver, and every package change would then be
        // handled once per receiver.
        context.registerReceiver(new ForwardingReceiver(this), filter);
    }

    /**
     * Runs on the calling thread. Entries already present are replaced, and none are removed, so
     * uninstalled packages stay until a removed broadcast.
     */
    public void loadAppInfo() {
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            appInfos.put(info.packageName, new AppInfo(packageManager, info));
        }
    }

    /**
     * Null for a package that is not installed.
     */
    public AppInfo getAppInfo(String packageName) {
        return appInfos.get(packageName);
    }

    /**
     * A package broadcast's data is a package: URI whose scheme-specific part is the package name.
     * The map update is handed to a background thread.
     */
    void onReceive(Context context, Intent intent) {
        PowerAction action = new PowerAction(intent.getAction(), intent.getData().getSchemeSpecificPart());
        TaskExecutor.getInstance().executeBackground(new ActionTask(this, action));
    }

    /**
     * Any action other than removed, in practice added, reads the package again and replaces its
     * entry.
     */
    void performAction(PowerAction action) {
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action.action)) {
            appInfos.remove(action.packageName);
        } else {
            try {
                appInfos.put(action.packageName, new AppInfo(packageManager,
                        packageManager.getApplicationInfo(action.packageName, 0)));
            } catch (PackageManager.NameNotFoundException e) {
                // Removed again before this ran; the removed broadcast drops it.
            }
        }
    }
}
