/*
 * Checks that the splash screen starts MainActivity once, only after about three seconds, and
 * finishes itself at that moment. Robolectric's clock is advanced in steps through idle, so the
 * test can look at the screen just before and just after the three-second mark.
 */
package com.fendenor.superbattery.ui.activity;

import static com.fendenor.superbattery.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fendenor.superbattery.TestSupport;
import com.fendenor.superbattery.ui.activity.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.newProcess();
    }

    @Test
    public void opensTheMainScreenOnceAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 2900 ms, just under three seconds, nothing has started yet and the splash is still
        // alive.
        idle(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // This brings the clock to 3100 ms, past the three-second mark, so the main screen must
        // have been started by now.
        idle(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Another five seconds without a second start shows that the launch is not repeated.
        idle(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
