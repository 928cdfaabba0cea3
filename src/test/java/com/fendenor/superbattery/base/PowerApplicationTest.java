/*
 * Checks the application's battery percentage and that the installed-app list follows package
 * broadcasts, clearing static state after each test.
 */
package com.fendenor.superbattery.base;

import static com.fendenor.superbattery.TestSupport.app;
import static com.fendenor.superbattery.TestSupport.install;
import static com.fendenor.superbattery.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.fendenor.superbattery.TestSupport;
import com.fendenor.superbattery.base.manager.AppInfoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PowerApplicationTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.newProcess();
    }

    @Test
    public void batteryLevelIsInPercent() {
        TestSupport.device();
        // device() sends level 80 of scale 200, so 40 shows the value is scaled rather than copied
        // from the level.
        assertEquals(40, PowerApplication.getInstance().getBatteryLevel());
    }

    @Test
    public void appListFollowsInstallsAndRemovals() throws Exception {
        final AppInfoManager manager = AppInfoManager.getInstance(app());
        waitFor(() -> manager.getAppInfo(app().getPackageName()) != null);
        assertNotNull(manager.getAppInfo(app().getPackageName()).getIcon());

        // The added broadcast is handled on a background task that reads the package manager, so
        // the test polls instead of asserting at once.
        install("com.example.notes", false);
        waitFor(() -> manager.getAppInfo("com.example.notes") != null);

        // The package goes from the package manager before the removed broadcast, in the order a
        // device uses.
        shadowOf(app().getPackageManager()).deletePackage("com.example.notes");
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        waitFor(() -> manager.getAppInfo("com.example.notes") == null);
    }
}
