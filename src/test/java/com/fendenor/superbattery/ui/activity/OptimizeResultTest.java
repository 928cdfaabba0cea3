/*
 * Checks under Robolectric that the screen opened by the main screen's intelligent button shows
 * both option rows with their string names, leaves the shendu_shengdian row unmarked, and closes
 * from the title bar's left button. The test builds MainActivity first and then builds
 * OptimizeResult from the exact intent that the click started. A change to what that button
 * launches therefore shows up here as well as in the result screen itself.
 */
package com.fendenor.superbattery.ui.activity;

import static com.fendenor.superbattery.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fendenor.superbattery.R;
import com.fendenor.superbattery.TestSupport;
import com.fendenor.superbattery.ui.activity.main.MainActivity;
import com.fendenor.superbattery.view.PreferenceView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptimizeResultTest {

    /**
     * JUnit runs this after each test, whether it passed or failed.
     */
    @After
    public void tearDown() throws Exception {
        TestSupport.newProcess();
    }

    @Test
    public void showsTheSuggestionsAndBackCloses() {
        TestSupport.device();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric queues the activities that were started, and this call pops one. It discards
        // whatever the main screen started while being set up, so the read after the click returns
        // the click's own intent.
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.intelligent_btn_id).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        OptimizeResult result = Robolectric.buildActivity(OptimizeResult.class, intent).setup().get();

        assertEquals(app().getString(R.string.shendu_shengdian),
                ((PreferenceView) result.findViewById(R.id.shendu_shengdian)).getNameView().getText().toString());
        assertEquals(app().getString(R.string.zhineng_shengdian),
                ((PreferenceView) result.findViewById(R.id.zhineng_shengdian)).getNameView().getText().toString());
        // The shendu_shengdian row must not show its selection mark when the screen first opens.
        assertEquals(View.GONE, result.findViewById(R.id.shendu_shengdian).findViewById(R.id.selected_icon).getVisibility());
        result.findViewById(R.id.title_left_btn).performClick();
        // A tap on the left title button must finish the screen.
        assertTrue(result.isFinishing());
    }
}
