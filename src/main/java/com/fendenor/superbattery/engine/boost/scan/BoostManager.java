package com.fendenor.superbattery.engine.boost.scan;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fendenor.superbattery.ui.activity.main.BoostItem;
import com.fendenor.superbattery.util.DeviceHelper;
import com.fendenor.superbattery.util.SystemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Finds the apps used recently and stops the ones selected for boosting.
 */
public class BoostManager {
    private static final String WHITELIST_ASSET = "whitelist.txt";
    /** apps used within this many milliseconds count as recently used */
    private static final long RECENT_INTERVAL = 24 * 60 * 60 * 1000L;
    /** one unit of power for each minute in the foreground */
    private static final long POWER_UNIT = 60 * 1000L;

    private static volatile BoostManager instance = null;

    private final Context context;
    private final Set<String> whitelist = new CopyOnWriteArraySet<>();

    private BoostManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking as in the other singletons; only the first call's context is used.
     */
    public static BoostManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BoostManager.class) {
                if (instance == null) {
                    instance = new BoostManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Loads the whitelist, one package a line, from the app's assets.
     */
    public void start() {
        // The asset is copied into the files dir and read from there. If the copy fails, the
        // whitelist stays as it was. Calling start again adds no duplicates, since the whitelist
        // is a set.
        File file = new File(context.getFilesDir(), WHITELIST_ASSET);
        if (DeviceHelper.copyAsset(context, WHITELIST_ASSET, file)) {
            whitelist.addAll(DeviceHelper.readLines(file));
        }
    }

    public boolean isWhitelisted(String packageName) {
        return whitelist.contains(packageName);
    }

    /**
     * Reports each recently used app that is still installed. System apps are left out unless
     * includeSystem, and this app and the default input method unless includeIgnored; the
     * finished list is sorted by power only when sortByPower.
     */
    public void scan(boolean includeSystem, boolean sortByPower, boolean includeIgnored,
                     ScanCallback callback) {
        callback.onScanStart();
        UsageStatsManager usageStatsManager =
                (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        String inputMethod = SystemInfo.getDefaultInputMethodPackage(context);
        List<ScanItem> items = new ArrayList<>();
        // The aggregated stats give one entry per package over the last 24 hours, so each package
        // is reported at most once.
        for (UsageStats stats : usageStatsManager.queryAndAggregateUsageStats(
                now - RECENT_INTERVAL, now).values()) {
            ScanItem item = new ScanItem();
            item.packageName = stats.getPackageName();
            try {
                // A package with usage stats that is no longer installed throws here and is
                // skipped.
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(item.packageName, 0);
                item.system = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            item.ignored = item.packageName.equals(context.getPackageName())
                    || item.packageName.equals(inputMethod);
            if ((item.system && !includeSystem) || (item.ignored && !includeIgnored)) {
                continue;
            }
            // Whole minutes in the foreground plus one, so power is at least 1: 30 minutes gives
            // 31, and 59 seconds gives 1.
            item.power = 1 + (int) (stats.getTotalTimeInForeground() / POWER_UNIT);
            items.add(item);
            // Each update gets its own copy, so the callback may keep it while later items are
            // added.
            callback.onProgressUpdate(new ArrayList<>(items), items.size());
        }
        // Left unsorted, the items keep the order in which the usage stats map yields them.
        if (sortByPower) {
            Collections.sort(items, new Comparator<ScanItem>() {
                @Override
                public int compare(ScanItem a, ScanItem b) {
                    // Highest power first. Both values are at least 1, so the subtraction cannot
                    // overflow.
                    return b.power - a.power;
                }
            });
        }
        callback.onScanFinish(items);
    }

    /**
     * Stops the background processes of each selected app.
     */
    public void boost(List<BoostItem> items) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Unselected items are left running. The whitelist is not consulted here; only isSelected
        // decides.
        for (BoostItem item : items) {
            if (item.isSelected()) {
                activityManager.killBackgroundProcesses(item.getName());
            }
        }
    }
}
