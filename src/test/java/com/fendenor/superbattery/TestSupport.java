package com.fendenor.superbattery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import com.fendenor.superbattery.base.SettingsStore;
import com.fendenor.superbattery.base.executor.TaskExecutor;
import com.fendenor.superbattery.base.manager.AppInfoManager;
import com.fendenor.superbattery.engine.boost.scan.BoostManager;
import com.fendenor.superbattery.util.BatteryCalculator;
import com.fendenor.superbattery.util.BluetoothController;
import com.fendenor.superbattery.util.BrightnessController;
import com.fendenor.superbattery.util.MobileDataController;
import com.fendenor.superbattery.util.WifiController;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/** What the tests share: a device to start on, and a fresh process for each test. */
public final class TestSupport {
    /**
     * The classes whose static fields newProcess resets. A class with static state must be listed
     * here, or its state leaks into the next test.
     */
    private static final Class<?>[] STATEFUL = {AppInfoManager.class, BoostManager.class,
            SettingsStore.class, BatteryCalculator.class, WifiController.class,
            BluetoothController.class, BrightnessController.class, MobileDataController.class};

    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Robolectric keeps the app's classes between tests: clears their static state, as a new
     * process would have it. Call it after each test, since the next app starts before @Before.
     */
    public static void newProcess() throws Exception {
        // Lets the app's background work end first, so that it posts nothing into the next test.
        Field poolField = TaskExecutor.class.getDeclaredField("backgroundPool");
        poolField.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) poolField.get(TaskExecutor.getInstance());
        // Polls until no task is running or queued. There is no time limit, so a task that never
        // ends hangs the teardown.
        while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
            Thread.sleep(5);
        }
        for (Class<?> type : STATEFUL) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Final statics are left alone. The others, such as singleton instances, go back
                // to their defaults.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    field.setAccessible(true);
                    // A one-element array of a primitive type holds that type's default, 0 or
                    // false, as a fresh class has it; references become null.
                    field.set(null, field.getType().isPrimitive()
                            ? Array.get(Array.newInstance(field.getType(), 1), 0) : null);
                }
            }
        }
    }

    /** The settings that a real device holds and the main screen reads, and a battery at 40 %
     * (level 80 of scale 200). */
    public static void device() {
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // Sticky, so a receiver registered later still gets the last battery state. 80 of 200 is
        // 40 percent.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 200));
        // Idling for zero time runs what is already due, which delivers the broadcast now.
        idle(Duration.ZERO);
    }

    /** Installs an app, with the broadcast that a device sends then. */
    public static void install(String packageName, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app().getPackageManager()).installPackage(info);
        // The package: URI carries the name as its scheme-specific part, which is where
        // AppInfoManager reads it.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
    }

    /** An app used today for that many minutes. */
    public static void used(String packageName, int minutes) {
        ShadowUsageStatsManager usage = shadowOf(
                (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE));
        // The timestamps span all time, so the stats fall inside any query window.
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder
                .newBuilder().setPackageName(packageName).setFirstTimeStamp(0)
                .setLastTimeStamp(Long.MAX_VALUE).setTotalTimeInForeground(minutes * 60_000L).build());
    }

    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the main looper, 10 ms at a time, until the condition holds; the app's worker threads
     * run meanwhile. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The real sleep lets worker threads run, and the idle runs what they post to the main
        // looper. The limit is 3000 rounds, about 30 s of looper time.
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            Thread.sleep(2);
            idle(Duration.ofMillis(10));
        }
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }
}
