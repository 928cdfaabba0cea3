package com.fendenor.superbattery.base.manager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * One installed app; its icon is loaded from PackageManager when asked for.
 */
public class AppInfo {
    private final PackageManager packageManager;
    private final ApplicationInfo applicationInfo;

    AppInfo(PackageManager packageManager, ApplicationInfo applicationInfo) {
        this.packageManager = packageManager;
        this.applicationInfo = applicationInfo;
    }

    /**
     * The icon is loaded again on every call and nothing is cached here, so a caller that draws
     * often should keep the result.
     */
    public Drawable getIcon() {
        return applicationInfo.loadIcon(packageManager);
    }
}
