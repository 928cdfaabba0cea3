/*
 * Drives the main battery screen. onCreate opens GuideActivity when no saved config loads and, on
 * first launch only, records the current device settings. Each resume restarts a MSG_LOOP chain
 * that posts a ProgressStartRunnable to the background pool every three minutes. Once usage access
 * is granted, the optimize button plays a hide animation handled by ResetAnimatorListener. Handler
 * messages then add scanned apps every 100 ms and mark cleaned rows every 300 ms until cleaning
 * ends. After a clean, cleared stays true until MSG_RESTORE_STATE arrives five minutes later. The
 * package-private fields are shared with the helper tasks and callbacks in this package.
 */
package com.fendenor.superbattery.ui.activity.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendenor.superbattery.R;
import com.fendenor.superbattery.base.SettingsStore;
import com.fendenor.superbattery.base.WeakCallbackHandler;
import com.fendenor.superbattery.base.analytics.Analytics;
import com.fendenor.superbattery.base.executor.TaskExecutor;
import com.fendenor.superbattery.ui.activity.GuideActivity;
import com.fendenor.superbattery.ui.activity.OptimizeResult;
import com.fendenor.superbattery.ui.activity.main.adapter.ScanListAdapter;
import com.fendenor.superbattery.ui.setting.ModeSettingActivity;
import com.fendenor.superbattery.ui.setting.SettingActivity;
import com.fendenor.superbattery.util.BatteryCalculator;
import com.fendenor.superbattery.util.DeviceHelper;
import com.fendenor.superbattery.util.Logger;
import com.fendenor.superbattery.view.TimeLeftAnimView;
import com.fendenor.superbattery.view.TitleBar;
import com.telnono.wuhaojie.library.MultiScrollNumber;
import com.widget.recycler.item.animation.animators.ListItemAnimator;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener,
        WeakCallbackHandler.MessageCallback {
    private static final String TAG = "MainActivity";
    static final int MSG_LOOP = 1;
    static final int MSG_BOOST_PROGRESS_UPDATE = 2;
    static final int MSG_CLEAN_PROGRESS_UPDATE = 3;
    private static final int MSG_RESTORE_STATE = 4;

    /**
     * 3 * 60 * 1000 = 180000 ms, so requestBoost runs every three minutes after the first,
     * immediate run.
     */
    private static final int BOOST_LOOPING_INTERVAL = 3 * 60 * 1000;
    private static final int BOOST_PROGRESS_INTERVAL = 100;
    private static final int CLEAN_PROGRESS_INTERVAL = 300;
    /**
     * 5 * 60 * 1000 = 300000 ms: the cleared state and its message last five minutes after a
     * clean.
     */
    private static final int CLEAR_RESULT_INTERVAL = 5 * 60 * 1000;
    /**
     * Sentinel that marks the battery level, and so the time left, as not read yet. It is reset on
     * every resume and after a clean.
     */
    static final int DEFAULT_BATTERY_LEVEL = -99;
    /**
     * The same action string as the platform's Settings.ACTION_USAGE_ACCESS_SETTINGS, which opens
     * the usage-access screen.
     */
    private static final String USAGE_PERMISSION_ACTION = "android.settings.USAGE_ACCESS_SETTINGS";
    private static final int USAGE_PERMISSION_REQUEST = 1;
    private static final int MINUTE_PER_HOUR = 60;
    /**
     * Used as the divisor 10 that splits both hours and minutes into tens and ones digits.
     */
    private static final int HOUR_TEN_DIGIT = 10;
    private static final int HOUR_TEXT_SIZE = 40;
    ObjectAnimator alphaAnimator;
    ObjectAnimator slideAnimator;
    private ObjectAnimator listSlideAnimator;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private AnimatorSet hideAnimator;
    RelativeLayout mainInfoLayout;
    RelativeLayout optimizedLayout;
    LinearLayout scanningLayout;
    LinearLayout beforeScanLayout;
    LinearLayout beforeScanButtons;
    int scanCount;
    TimeLeftAnimView timeLeftView;
    ScanListAdapter appAdapter;
    WeakCallbackHandler handler;
    TextView scanTipText;
    int batteryLevel = DEFAULT_BATTERY_LEVEL;
    List<String> scannedApps = new ArrayList<>();
    List<String> appsToScan = new ArrayList<>();
    List<BoostItem> boostItems = new ArrayList<>();
    int cleanIndex = 0;
    /**
     * Read and written from background tasks such as ScanStartTask, so it is volatile to keep
     * those threads and the UI thread in step.
     */
    volatile boolean boosting = false;
    int totalPower;
    int minutesLeft;
    private TitleBar titleBar;
    private Button modeButton;
    private Button intelligentButton;
    private Button optimizeButton;
    private RecyclerView appList;
    private MultiScrollNumber hourLeftNumber;
    private MultiScrollNumber hourRightNumber;
    private MultiScrollNumber minuteLeftNumber;
    private MultiScrollNumber minuteRightNumber;
    private boolean hasUsageAccess = false;
    /**
     * True from the end of a clean until MSG_RESTORE_STATE. While true, the optimize button only
     * shows the "no need" message.
     */
    boolean cleared = false;
    /**
     * Starts at 1.0 and is replaced by BatteryCalculator.randomOffset after each completed clean.
     */
    double powerRatio = 1.0d;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        Logger.warn(TAG, "xym:" + DeviceHelper.getScreenOffTimeout(this));
        // GuideActivity opens on top, but this activity still goes on to applyDeviceInfo below.
        if (!BatteryCalculator.loadConfig(this)) {
            startActivity(new Intent(this, GuideActivity.class));
        }
        applyDeviceInfo();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.super_battery_title);
        titleBar.getRightRipple().setOnClickListener(this);
        modeButton = findViewById(R.id.mode_btn_id);
        modeButton.setOnClickListener(this);
        intelligentButton = findViewById(R.id.intelligent_btn_id);
        intelligentButton.setOnClickListener(this);
        mainInfoLayout = findViewById(R.id.main_info_id);
        optimizedLayout = findViewById(R.id.optimzed_layout_id);
        beforeScanButtons = findViewById(R.id.before_scan_btn_group);
        optimizeButton = findViewById(R.id.optimze_btn_id);
        optimizeButton.setOnClickListener(this);
        beforeScanLayout = findViewById(R.id.before_scan_layout);
        scanningLayout = findViewById(R.id.scanning_layout);

        timeLeftView = findViewById(R.id.time_left_animation_id);
        scanCount = 0;

        appList = findViewById(R.id.appList);
        // Five scanned-app icons per row.
        appList.setLayoutManager(new GridLayoutManager(this, 5));
        appAdapter = new ScanListAdapter(this, scannedApps);
        appList.setAdapter(appAdapter);
        appList.setItemAnimator(new ListItemAnimator());
        appList.getItemAnimator().setAddDuration(200);
        appList.getItemAnimator().setRemoveDuration(200);
        scanTipText = findViewById(R.id.scanning_tip);
        handler = new WeakCallbackHandler(this);

        // Must run after optimizeButton and the main info views exist, because checkUsageAccess
        // sets their text and image.
        hasUsageAccess = checkUsageAccess();
        refreshInfo();
        hourLeftNumber = findViewById(R.id.scroll_number_hour_left);
        hourRightNumber = findViewById(R.id.scroll_number_hour_right);
        minuteLeftNumber = findViewById(R.id.scroll_number_min_left);
        minuteRightNumber = findViewById(R.id.scroll_number_min_right);

        hourLeftNumber.setTextSize(HOUR_TEXT_SIZE);
        hourRightNumber.setTextSize(HOUR_TEXT_SIZE);

        minuteLeftNumber.setTextSize(HOUR_TEXT_SIZE);
        minuteRightNumber.setTextSize(HOUR_TEXT_SIZE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(this, "MainActivity");
        Analytics.onResume(this);
        scanCount = 0;
        batteryLevel = DEFAULT_BATTERY_LEVEL;
        // Removing the pending loop message before posting keeps a single MSG_LOOP chain, however
        // often the screen resumes.
        handler.removeMessages(MSG_LOOP);
        handler.sendEmptyMessage(MSG_LOOP);
        // Checked again on each resume, so access granted in the settings screen opened by
        // openUsageSettings shows up on return.
        hasUsageAccess = checkUsageAccess();
        refreshInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(this, "MainActivity");
        Analytics.onPause(this);
    }

    @Override
    public void onClick(View view) {
        if (view == modeButton) {
            startActivity(new Intent(this, ModeSettingActivity.class));
        } else if (view == optimizeButton) {
            // Without usage access the button acts as a shortcut to the system settings, and its
            // label was switched by checkUsageAccess to match.
            if (!hasUsageAccess) {
                openUsageSettings();
            } else {
                if (cleared) {
                    showMainInfo(R.string.consum_cleared_noneed);
                } else {
                    playHideAnimation();
                }
            }
        } else if (view == intelligentButton) {
            startActivity(new Intent(this, OptimizeResult.class));
        } else if (view.getId() == R.id.title_right_btn) {
            startActivity(new Intent(this, SettingActivity.class));
        }

    }

    final void startBoost() {
        Logger.debug(TAG, "boostStart start:" + System.currentTimeMillis());
        // Background tasks share a two-thread pool, so this may wait behind other queued work.
        TaskExecutor.getInstance().executeBackground(new BoostStartTask(this));
    }

    final void startScanning() {
        TaskExecutor.getInstance().executeBackground(new ScanStartTask(this));
    }

    private void playHideAnimation() {

        alphaAnimator = ObjectAnimator.ofFloat(mainInfoLayout, "alpha", 1.0f, 0f);
        // Both distances are read when the animation is built, so they use the heights measured at
        // click time.
        slideAnimator = ObjectAnimator.ofFloat(mainInfoLayout, "translationY", -mainInfoLayout.getHeight());
        listSlideAnimator = ObjectAnimator.ofFloat(beforeScanButtons, "translationY", beforeScanButtons.getHeight());
        scaleXAnimator = ObjectAnimator.ofFloat(optimizedLayout, "scaleX", 1.0f, 0f);
        scaleYAnimator = ObjectAnimator.ofFloat(optimizedLayout, "scaleY", 1.0f, 0f);
        hideAnimator = new AnimatorSet();
        // All five animations start together and run for the 500 ms set below.
        hideAnimator.play(alphaAnimator).with(slideAnimator).with(listSlideAnimator).with(scaleXAnimator).with(scaleYAnimator);
        hideAnimator.setDuration(500);

        hideAnimator.addListener(new ResetAnimatorListener(this));
        hideAnimator.start();
    }

    private void scanNextApp() {
        // Does nothing once every app in appsToScan is listed, even though
        // MSG_BOOST_PROGRESS_UPDATE keeps posting until cleaning starts. The next index comes from
        // scannedApps.size(), so progress depends on addPackage growing that list.
        if (scannedApps.size() < appsToScan.size()) {
            int index = scannedApps.size();
            appAdapter.addPackage(appsToScan.get(index), index);
            appAdapter.notifyItemInserted(index);
            scanTipText.setText(getString(R.string.do_scan_info_tip, scannedApps.size()));
        }
    }

    private boolean cleanNextApp() {
        scanTipText.setText(getString(R.string.do_clean_info_tip));
        // Example with 3 scanned apps: calls 1 to 3 refresh rows 0, 1 and 2 and return true. Call
        // 4 reaches the reset below and returns false, which ends the clean message chain.
        if (cleanIndex < scannedApps.size()) {
            appAdapter.notifyItemChanged(cleanIndex);
            cleanIndex++;
            return true;
        }

        beforeScanLayout.setVisibility(View.VISIBLE);
        scanningLayout.setVisibility(View.GONE);

        cleanIndex = 0;
        cleared = true;
        powerRatio = BatteryCalculator.randomOffset();
        // Schedules the end of the cleared state; after 300000 ms MSG_RESTORE_STATE sets cleared
        // back to false.
        handler.sendEmptyMessageDelayed(MSG_RESTORE_STATE, CLEAR_RESULT_INTERVAL);
        scanCount = 0;
        // Resets the sentinel and restarts the loop right away, so time left is worked out again
        // after the clean.
        batteryLevel = DEFAULT_BATTERY_LEVEL;
        handler.removeMessages(MSG_LOOP);
        handler.sendEmptyMessage(MSG_LOOP);

        return false;
    }

    @Override
    public void onMessage(Message message) {
        switch (message.what) {
            case MSG_LOOP:
                requestBoost();
                // Each loop tick schedules the next one, so the chain runs until its messages are
                // removed.
                handler.sendEmptyMessageDelayed(MSG_LOOP, BOOST_LOOPING_INTERVAL);
                break;
            case MSG_BOOST_PROGRESS_UPDATE:
                scanNextApp();
                handler.sendEmptyMessageDelayed(MSG_BOOST_PROGRESS_UPDATE, BOOST_PROGRESS_INTERVAL);
                break;
            case MSG_CLEAN_PROGRESS_UPDATE:
                // Stops the scan ticks once cleaning begins, so no new apps get added while rows
                // are being cleaned.
                handler.removeMessages(MSG_BOOST_PROGRESS_UPDATE);
                if (cleanNextApp()) {
                    handler.sendEmptyMessageDelayed(MSG_CLEAN_PROGRESS_UPDATE,
                            CLEAN_PROGRESS_INTERVAL);
                }
                break;
            case MSG_RESTORE_STATE:
                cleared = false;
                showMainInfo(R.string.serious_power_consum);
                // 说明手机耗电严重
                break;
        }
    }

    /**
     * For example, 135 minutes gives hours 2 and minutePart 15, shown as digits 0 2 : 1 5. The
     * tens digits go to the left views and the ones digits to the right views.
     */
    void showTimeLeft(int minutes) {
        // Digits stay within 0 to 9 only when 0 <= minutes < 6000. At 6000 minutes or more,
        // hourTens goes past 9.
        int hours = minutes / MINUTE_PER_HOUR;
        int minutePart = minutes % MINUTE_PER_HOUR;

        int hourTens = hours / HOUR_TEN_DIGIT;
        int hourOnes = hours % HOUR_TEN_DIGIT;

        int minuteTens = minutePart / HOUR_TEN_DIGIT;
        int minuteOnes = minutePart % HOUR_TEN_DIGIT;
        hourLeftNumber.setNumber(hourTens);
        hourRightNumber.setNumber(hourOnes);
        minuteLeftNumber.setNumber(minuteTens);
        minuteRightNumber.setNumber(minuteOnes);
    }

    private void requestBoost() {

        // Called on every MSG_LOOP tick, so one ProgressStartRunnable is queued on the background
        // pool every three minutes.
        TaskExecutor.getInstance().executeBackground(new ProgressStartRunnable(this));

    }

    final void showMainInfo(int resId) {
        ImageView imageView = findViewById(R.id.main_info_img_id);
        // The two "cleared" messages get the yes icon, and every other message gets the plain tip
        // icon.
        if (resId == R.string.consum_cleared ||
                resId == R.string.consum_cleared_noneed) {
            imageView.setImageResource(R.mipmap.tishi_yes);
        } else {
            imageView.setImageResource(R.mipmap.tishi);
        }
        TextView textView = findViewById(R.id.main_info_text_id);

        textView.setText(resId);
    }

    private boolean checkUsageAccess() {
        boolean result = true;
        // Below API 26 the check is skipped and access counts as granted. From API 26 up, only
        // MODE_ALLOWED counts, so MODE_DEFAULT is treated as denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int enable = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), getPackageName());
            result = enable == AppOpsManager.MODE_ALLOWED;
        }

        // Besides returning the result, this updates the optimize button label and, when access is
        // denied, the main message.
        if (!result) {
            showMainInfo(R.string.require_app_usage);
            optimizeButton.setText(R.string.apply_usage_stats_permission);
        } else {
            optimizeButton.setText(R.string.super_battery_optimze);
        }

        return result;
    }

    private void openUsageSettings() {
        startActivityForResult(new Intent(USAGE_PERMISSION_ACTION), USAGE_PERMISSION_REQUEST);
    }

    private void refreshInfo() {
        // Without access this leaves the require_app_usage message that checkUsageAccess already
        // set.
        if (hasUsageAccess) {
            if (cleared) {
                showMainInfo(R.string.consum_cleared);
            } else {
                showMainInfo(R.string.serious_power_consum);
            }
        }
    }

    private void applyDeviceInfo() {
        // Takes a one-time snapshot of Bluetooth, Wi-Fi, silent ringer, brightness mode and level,
        // and screen timeout. Clearing the first-open flag afterwards keeps later launches from
        // overwriting these saved values.
        if (SettingsStore.isFirstOpen(this)) {
            SettingsStore.setBluetoothSwitch(this, DeviceHelper.isBluetoothEnabled(this));
            SettingsStore.setWifiSwitch(this, DeviceHelper.isWifiEnabled(this));
            SettingsStore.setSilentSwitch(this, ((AudioManager) getSystemService(AUDIO_SERVICE))
                    .getRingerMode() == AudioManager.RINGER_MODE_SILENT);
            SettingsStore.setScreenAutoMode(this, DeviceHelper.isAutoBrightness(this));
            SettingsStore.setScreenBrightness(this, DeviceHelper.getBrightness(this));
            SettingsStore.setScreenOffTimeout(this, DeviceHelper.getScreenOffTimeout(this));
            SettingsStore.setFirstOpen(this, false);
        }
    }
}
