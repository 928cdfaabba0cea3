/*
 * Stand-in for the ad SDK's registration screen, which no package registry serves: an empty screen
 * that AllIntentUntil can open. There is no registration behind it.
 */
package com.hq.adsdk.main;

import android.app.Activity;

public class HqRegisterWebActivity extends Activity {
}
