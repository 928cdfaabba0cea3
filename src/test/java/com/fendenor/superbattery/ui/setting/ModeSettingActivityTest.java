/*
 * Tests ModeSettingActivity, which is reached from the main screen's mode button. A tapped mode
 * must be marked, stored through SettingsStore, and applied to brightness, screen-off timeout and
 * Wi-Fi. The tests also cover what happens when the write-settings grant is missing and when
 * location is denied. setUp writes known device values before MainActivity starts, so the custom
 * mode has values to restore. The write grant is set per test through the AppOpsManager shadow.
 * The last test also builds TitleBar, ToggleButton and PreferenceView in code.
 */
package com.fendenor.superbattery.ui.setting;

import static com.fendenor.superbattery.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.fendenor.superbattery.R;
import com.fendenor.superbattery.TestSupport;
import com.fendenor.superbattery.base.SettingsStore;
import com.fendenor.superbattery.ui.activity.main.MainActivity;
import com.fendenor.superbattery.view.PreferenceView;
import com.fendenor.superbattery.view.TitleBar;
import com.fendenor.superbattery.view.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModeSettingActivityTest {
    /**
     * The resolver through which the tests write and read the system brightness and timeout
     * values.
     */
    private final ContentResolver resolver = app().getContentResolver();
    /**
     * The mode screen, built fresh in setUp for every test.
     */
    private ModeSettingActivity modes;

    /** The mode screen opens from the main screen, which stores the device's settings first. */
    @Before
    public void setUp() {
        TestSupport.device();
        // These known values let later tests tell the custom mode's restored settings apart from
        // the values any other mode writes.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 120000);
        ((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops an activity that the main screen may have started during setup, so the next read
        // returns the mode screen's intent.
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.mode_btn_id).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        modes = Robolectric.buildActivity(ModeSettingActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.newProcess();
    }

    /**
     * Sets the write-settings app op for this app's uid to the given mode, which grants or
     * withholds the right to change system settings.
     */
    private static void writeGrant(int mode) {
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app().getPackageName(), mode);
    }

    /**
     * True when the selection icon inside the row with that id is visible.
     */
    private boolean marked(int id) {
        return modes.findViewById(id).findViewById(R.id.selected_icon).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aTappedModeIsMarkedStoredAndApplied() throws Exception {
        writeGrant(AppOpsManager.MODE_ALLOWED);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The custom mode is the one marked before any tap.
        assertTrue(marked(R.id.mode_my_model));

        // Picking long standby must move the mark, store the mode, and set brightness to 15, the
        // timeout to 15000 ms and Wi-Fi off.
        modes.findViewById(R.id.mode_super_long_standby).performClick();
        assertTrue(marked(R.id.mode_super_long_standby));
        assertFalse(marked(R.id.mode_my_model));
        assertEquals(ModeSettingActivity.MODE_LONG_STANDBY, SettingsStore.getBatteryMode(app()));
        assertEquals(15, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(15000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertFalse(((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());

        // The custom mode brings back what the main screen stored on its first start.
        modes.findViewById(R.id.mode_my_model).performClick();
        // The values written in setUp come back, which shows the main screen stored them before
        // they were changed.
        assertEquals(200, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(120000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertTrue(((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
    }

    @Test
    public void withoutTheWriteGrantItsScreenOpens() throws Exception {
        // With the grant errored, the tap must open the write-settings screen and leave the
        // timeout at the 120000 ms from setUp.
        writeGrant(AppOpsManager.MODE_ERRORED);
        modes.findViewById(R.id.mode_sleep_model).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(modes).getNextStartedActivity().getAction());
        assertEquals(120000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
    }

    @Test
    public void aDeniedLocationRequestOpensTheAppDetailsAndCloses() {
        writeGrant(AppOpsManager.MODE_ALLOWED);
        // Location is not granted in this test, so tapping the sleep mode triggers a permission
        // request.
        modes.findViewById(R.id.mode_sleep_model).performClick();
        String[] requested = shadowOf(modes).getLastRequestedPermission().requestedPermissions;
        // Feeds a denial back for exactly the permissions that the screen asked for, using request
        // code 1024.
        modes.onRequestPermissionsResult(1024, requested, new int[] {PackageManager.PERMISSION_DENIED});

        // A denial must show a toast, open this app's details page and finish the mode screen.
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(modes).getNextStartedActivity().getAction());
        assertTrue(modes.isFinishing());
    }

    /** The screen's title bar, rows and toggles also work when built in code. */
    @Test
    public void itsViewsBuiltInCodeKeepTheirDefaults() {
        TitleBar bar = new TitleBar(modes);
        bar.setTitle("Modes");
        assertEquals("Modes", ((TextView) bar.findViewById(R.id.title_text)).getText().toString());

        ToggleButton toggle = new ToggleButton(modes);
        toggle.setEnabled(false);
        // A disabled toggle's background alpha is expected to be 127.
        assertEquals(127, toggle.getBackground().getAlpha());

        // A row declared in a layout: the inflater calls onFinishInflate after the constructor.
        PreferenceView row = new PreferenceView(modes, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.type, "switch").addAttribute(R.attr.defaultChecked, "true").build()) {
            { onFinishInflate(); }
        };
        // The defaultChecked attribute must be applied once onFinishInflate has run.
        assertTrue(row.isChecked());
    }
}
