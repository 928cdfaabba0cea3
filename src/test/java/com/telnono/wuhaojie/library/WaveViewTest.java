/*
 * Checks that a WaveView attached to an activity animates from the given start value to the end
 * value and then stops moving. The test drives it only through idle on Robolectric's clock and
 * reads the view's cycle and offset fields directly.
 */
package com.telnono.wuhaojie.library;

import static com.fendenor.superbattery.TestSupport.idle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.fendenor.superbattery.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WaveViewTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.newProcess();
    }

    @Test
    public void levelRisesToTheEndAndStops() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WaveView wave = new WaveView(activity, null);
        activity.setContentView(wave);
        // Five idle minutes must be enough for cycle to reach the end value 80.
        wave.setProgress(20, 80);
        idle(Duration.ofMinutes(5));
        assertEquals(80, wave.cycle);
        // An offset that stays exactly the same over ten more seconds shows the animation has
        // stopped.
        float offset = wave.offset;
        idle(Duration.ofSeconds(10));
        assertEquals(offset, wave.offset, 0f);
    }
}
