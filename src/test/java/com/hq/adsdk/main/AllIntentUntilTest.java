/*
 * Checks that each AllIntentUntil launcher starts an activity that the manifest can resolve, and
 * that the activity it starts is the expected screen. The web launcher is also checked to load the
 * given URL. Each call's intent is taken from the launching activity's shadow, and the target is
 * built from that same intent. That is why open has to follow each launcher call before the next
 * one.
 */
package com.hq.adsdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fendenor.superbattery.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllIntentUntilTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.newProcess();
    }

    /**
     * Pops the next started intent and asserts that the package manager resolves it, which fails
     * if the target is not declared. It then builds the activity whose class the intent names.
     */
    private static Activity open(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void eachCallOpensItsScreen() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AllIntentUntil.goLoginActivity(from);
        assertEquals(HqLoginWebActivity.class, open(from).getClass());
        AllIntentUntil.goRegisterActivity(from);
        assertEquals(HqRegisterWebActivity.class, open(from).getClass());
        AllIntentUntil.goMainActivity(from);
        // TOMainActivity holds a class name, so the test compares it with the opened activity's
        // name, not with a class object.
        assertEquals(AllIntentUntil.TOMainActivity, open(from).getClass().getName());

        AllIntentUntil.goHqMWeb(from, "https://example.com/offer");
        Activity web = open(from);
        // The loaded page is read from the WebView that sits as the first child of the content
        // frame.
        assertEquals("https://example.com/offer", shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content))
                .getChildAt(0)).getLastLoadedUrl());
    }
}
