/*
 * Tests the first-start guide: setUp starts the main screen on a prepared device, checks it opened
 * the guide and builds the guide from that intent, and each test answers or skips and checks the
 * tip text, whether the guide finishes and whether BatteryCalculator reports a saved config.
 */
package com.fendenor.superbattery.ui.activity;

import static com.fendenor.superbattery.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.fendenor.superbattery.R;
import com.fendenor.superbattery.TestSupport;
import com.fendenor.superbattery.ui.activity.main.MainActivity;
import com.fendenor.superbattery.util.BatteryCalculator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    private GuideActivity guide;

    /** The guide opens over the main screen on a first start. */
    @Before
    public void setUp() {
        // device() sets the brightness mode the main screen reads and a 40 % battery.
        TestSupport.device();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());
        guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after each test because the next test's application starts before its @Before.
        TestSupport.newProcess();
    }

    private String tip() {
        return ((TextView) guide.findViewById(R.id.guide_text_id)).getText().toString();
    }

    /**
     * Sets the three question spinners to the given positions, then taps next.
     */
    private void answer(int custom, int duration, int time) {
        ((Spinner) guide.findViewById(R.id.guide_info_custom_id2)).setSelection(custom);
        ((Spinner) guide.findViewById(R.id.guide_info_duration_id2)).setSelection(duration);
        ((Spinner) guide.findViewById(R.id.guide_info_time_id2)).setSelection(time);
        guide.findViewById(R.id.next_btn_id).performClick();
    }

    @Test
    public void answersAreSavedAndTheGuideDoesNotOpenAgain() {
        answer(1, 2, 3);
        assertTrue(guide.isFinishing());

        // A second main screen starts nothing once the answers are saved.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anUnansweredQuestionSavesNothing() {
        // Position 0 of the duration spinner counts as unanswered.
        answer(1, 0, 3);
        assertEquals(app().getString(R.string.next_fail), tip());
        assertFalse(guide.isFinishing());
        // False shows nothing was saved.
        assertFalse(BatteryCalculator.loadConfig(app()));
    }

    @Test
    public void skipNeedsASecondTapAndSavesTheDefaults() {
        // The first tap only shows the skip tip.
        guide.findViewById(R.id.title_right_btn).performClick();
        assertEquals(app().getString(R.string.skip_info), tip());
        assertFalse(guide.isFinishing());

        guide.findViewById(R.id.title_right_btn).performClick();
        assertTrue(guide.isFinishing());
        // The second tap finishes the guide and saves a config.
        assertTrue(BatteryCalculator.loadConfig(app()));
    }
}
