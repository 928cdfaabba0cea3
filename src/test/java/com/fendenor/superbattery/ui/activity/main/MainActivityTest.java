/*
 * Drives MainActivity under Robolectric through its remaining-time display, the optimize button,
 * the usage-access gate and the title bar's settings button. Apps and their usage are set up
 * through TestSupport before the activity is built. Each test then waits with waitFor or idle
 * until the UI changes it expects before asserting. setUp loads and resets BatteryCalculator's
 * config for every test, and tearDown runs after each one.
 */
package com.fendenor.superbattery.ui.activity.main;

import static com.fendenor.superbattery.TestSupport.app;
import static com.fendenor.superbattery.TestSupport.idle;
import static com.fendenor.superbattery.TestSupport.install;
import static com.fendenor.superbattery.TestSupport.used;
import static com.fendenor.superbattery.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.fendenor.superbattery.R;
import com.fendenor.superbattery.TestSupport;
import com.fendenor.superbattery.engine.boost.scan.BoostManager;
import com.fendenor.superbattery.ui.setting.SettingActivity;
import com.fendenor.superbattery.util.BatteryCalculator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.device();
        // The guide's defaults, so that no guide opens.
        BatteryCalculator.loadConfig(app());
        BatteryCalculator.resetDefaults();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.newProcess();
    }

    /**
     * Reads the current text of the TextView with the given id.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTimeLeft() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The info layout turns visible only when the scan has finished, so the test waits for it
        // before reading scanCount.
        waitFor(() -> main.mainInfoLayout.getVisibility() == View.VISIBLE);
        assertEquals(61, main.scanCount);

        // Works out the expected minutes with the same calculator and inputs that the screen is
        // assumed to use.
        int minutes = BatteryCalculator.estimateConsumption(40, false, 1.0);
        assertTrue(minutes > 0);
        // The four scroll digits are hours tens, hours units, minutes tens and minutes units. For
        // example, 125 minutes gives 125/600=0, 125/60%10=2, 125%60/10=0 and 125%10=5, so the
        // digits read "0205", which is 02:05.
        assertEquals(minutes / 600 + "" + minutes / 60 % 10 + minutes % 60 / 10 + minutes % 10,
                text(main, R.id.scroll_number_hour_left) + text(main, R.id.scroll_number_hour_right)
                        + text(main, R.id.scroll_number_min_left) + text(main, R.id.scroll_number_min_right));
    }

    @Test
    public void optimizeStopsTheRecentlyUsedApps() throws Exception {
        // Three apps are installed, each with its own usage figure. The dialer must be on the
        // whitelist before the main screen starts.
        install("com.example.game", false);
        install("com.android.dialer", false);
        install("com.example.vendor", true);
        used("com.example.game", 30);
        used("com.android.dialer", 10);
        used("com.example.vendor", 20);
        waitFor(() -> BoostManager.getInstance(app()).isWhitelisted("com.android.dialer"));
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.mainInfoLayout.getVisibility() == View.VISIBLE);

        main.findViewById(R.id.optimze_btn_id).performClick();
        // After 600 ms the pre-scan layout must already be hidden while the scan runs.
        idle(Duration.ofMillis(600));
        assertEquals(View.GONE, main.beforeScanLayout.getVisibility());
        // Only two of the three used apps are expected in the list.
        waitFor(() -> main.appAdapter.getItemCount() == 2);
        assertEquals(app().getString(R.string.do_scan_info_tip, 2), main.scanTipText.getText().toString());
        waitFor(() -> main.beforeScanLayout.getVisibility() == View.VISIBLE);
        // Robolectric's ActivityManager shadow records the last package passed to
        // killBackgroundProcesses. The game must therefore be the last app stopped.
        assertEquals("com.example.game", shadowOf((ActivityManager)
                app().getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        assertEquals(app().getString(R.string.consum_cleared), text(main, R.id.main_info_text_id));

        // Tapping optimize again straight away must report that nothing needs clearing.
        main.findViewById(R.id.optimze_btn_id).performClick();
        assertEquals(app().getString(R.string.consum_cleared_noneed), text(main, R.id.main_info_text_id));
        // After five idle minutes, the text must go back to the heavy-consumption warning.
        idle(Duration.ofMinutes(5));
        assertEquals(app().getString(R.string.serious_power_consum), text(main, R.id.main_info_text_id));
    }

    @Test
    public void withoutUsageAccessAsksForIt() {
        // Denies this app the usage-stats app op, so the main screen cannot read usage.
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(),
                AppOpsManager.MODE_IGNORED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(app().getString(R.string.require_app_usage), text(main, R.id.main_info_text_id));

        main.findViewById(R.id.optimze_btn_id).performClick();
        // Without that grant, the optimize button must open the system's usage-access settings
        // instead of scanning.
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS",
                shadowOf(main).getNextStartedActivity().getAction());
    }

    /**
     * The right title button opens SettingActivity, and that screen's left title button finishes
     * it.
     */
    @Test
    public void titleBarOpensTheSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.title_right_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        settings.findViewById(R.id.title_left_btn).performClick();
        assertTrue(settings.isFinishing());
    }
}
