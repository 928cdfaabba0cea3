/*
 * Drives BoostManager with Robolectric's package manager, usage stats and activity manager: scan
 * must keep only installed, non-system apps other than this one and sort them by power, and boost
 * must stop only selected items.
 */
package com.fendenor.superbattery.engine.boost.scan;

import static com.fendenor.superbattery.TestSupport.app;
import static com.fendenor.superbattery.TestSupport.install;
import static com.fendenor.superbattery.TestSupport.used;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.fendenor.superbattery.TestSupport;
import com.fendenor.superbattery.ui.activity.main.BoostItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoostManagerTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.newProcess();
    }

    @Test
    public void scanLeavesOutSystemAppsAndItselfAndSortsByPower() {
        install("com.example.mail", false);
        install("com.example.game", false);
        // A system app, dropped because scan gets includeSystem false.
        install("com.example.vendor", true);
        used("com.example.mail", 5);
        used("com.example.game", 30);
        used("com.example.vendor", 20);
        // This app's own package is ignored and dropped, since includeIgnored is false.
        used(app().getPackageName(), 40);
        // Used but not installed: the package lookup fails and the scan skips it.
        used("com.example.uninstalled", 50);

        final List<String> progress = new ArrayList<>();
        final List<ScanItem> finished = new ArrayList<>();
        BoostManager.getInstance(app()).scan(false, true, false, new ScanCallback() {
            public void onScanStart() {
                progress.add("start");
            }

            public void onProgressUpdate(List<ScanItem> scanItems, int counter) {
                assertEquals(counter, scanItems.size());
                progress.add(scanItems.get(counter - 1).packageName);
            }

            public void onScanFinish(List<ScanItem> sortedItems) {
                finished.addAll(sortedItems);
            }
        });

        assertEquals("start", progress.get(0));
        // The start entry plus one update for each of the two kept apps.
        assertEquals(3, progress.size());
        // Usage stats come back as map values, so progress order is not checked.
        assertTrue(progress.containsAll(Arrays.asList("com.example.mail", "com.example.game")));
        assertEquals("com.example.game", finished.get(0).packageName);
        // 30 minutes is 1,800,000 ms, so power is 1 + 1,800,000 / 60,000 = 31.
        assertEquals(31, finished.get(0).power);
        assertEquals("com.example.mail", finished.get(1).packageName);
        assertFalse(finished.get(1).system || finished.get(1).ignored);
    }

    @Test
    public void boostStopsOnlyTheSelectedApps() {
        BoostManager manager = BoostManager.getInstance(app());
        manager.start();
        // start() copies the whitelist asset to files and reads it; the dialer is expected among
        // its lines.
        assertTrue(manager.isWhitelisted("com.android.dialer"));
        assertFalse(manager.isWhitelisted("com.example.game"));

        manager.boost(Arrays.asList(new BoostItem("com.example.game", 31, false, true),
                new BoostItem("com.android.dialer", 11, true, false)));
        // The dialer comes last and is not selected, so a game package here shows the unselected
        // item was not stopped.
        assertEquals("com.example.game", shadowOf((ActivityManager)
                app().getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
    }
}
