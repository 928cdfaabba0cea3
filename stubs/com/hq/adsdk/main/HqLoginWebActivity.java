/*
 * Stand-in for the ad SDK's sign-in screen, which no package registry serves: an empty screen
 * that AllIntentUntil can open. There is no sign-in behind it.
 */
package com.hq.adsdk.main;

import android.app.Activity;

public class HqLoginWebActivity extends Activity {
}
