/*
 * Starts screens by class name: each go method builds an explicit Intent from one of the public
 * static name strings, resolved in the calling context's package, and launches it at once. These
 * strings are mutable and read on every call, so reassigning one redirects later navigation.
 */
package com.hq.adsdk.main;

import android.content.Context;
import android.content.Intent;

public class AllIntentUntil {
	public static String TOdefType = "drawable";
	public static String TOMainActivity = "com.fendenor.superbattery.ui.activity.SplashActivity";
	public static String TOLoginActivity= "com.hq.adsdk.main.HqLoginWebActivity";
	public static String TORegisterActivity= "com.hq.adsdk.main.HqRegisterWebActivity";
	public static String TOHqMWeb= "com.hq.adsdk.main.HqMWeb";
	public static String APPID="YOUR_APP_ID";
	public static String GOTime="1100";

	public static void goRegisterActivity(Context context) {
		Intent intent = new Intent();
		intent.setClassName(context, AllIntentUntil.TORegisterActivity);
		// No new-task flag is set, so the context should be an Activity.
		context.startActivity(intent);
	}

	public static void goMainActivity(Context context) {
		Intent intent = new Intent();
		intent.setClassName(context, AllIntentUntil.TOMainActivity);
		context.startActivity(intent);
	}

	public static void goHqMWeb(Context context,String url) {
		Intent intent = new Intent();
		intent.setClassName(context, AllIntentUntil.TOHqMWeb);
		// The opened page reads its address from the extra keyed url.
		intent.putExtra("url",url);
		context.startActivity(intent);
	}
	
	public static void goLoginActivity(Context context) {
		Intent intent = new Intent();
		intent.setClassName(context, AllIntentUntil.TOLoginActivity);
		context.startActivity(intent);
	}
}
