package com.fendenor.superbattery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app the way a launcher does, with Robolectric as its host, and prints each screen
 * that opens with its visible texts. Run it with: mvn -q test -Dtest=StartApp (the whole
 * test run includes it).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @After
    public void tearDown() throws Exception {
        // Clears the app's singletons so that the next test starts as a new process would.
        TestSupport.newProcess();
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A real device holds this setting, which the main screen reads on its first start.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        List<String> screens = new ArrayList<>();
        // Follows the chain of started screens until one starts nothing more.
        while (intent != null) {
            // setup() creates, starts and resumes the screen as the system would, so its first
            // layout is visible to print.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            screens.add(activity.getClass().getSimpleName());
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            // Runs five seconds of main-looper time so that delayed starts of the next screen take
            // place.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // On a first start the guide opens over the main screen.
        assertEquals(Arrays.asList("SplashActivity", "MainActivity", "GuideActivity"), screens);
    }

    private static void print(View view) {
        // Hidden views and their children are skipped, so only texts a user would see are printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
