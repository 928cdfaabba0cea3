/*
 * Lets the user pick one of four battery modes, stores the choice and pushes matching Bluetooth,
 * Wi-Fi, brightness and screen timeout values to the device. onCreate loads the stored mode and
 * onResume only redraws the selection, so device settings change only after a tap. A tap runs
 * applyMode, which marks the chosen view and saves a changed mode, then
 * checkWriteSettingsAndApply, which on API 23 and later needs write-settings access and then
 * coarse location before applyModeSettings runs. If write access is missing, the system screen
 * opens and nothing is applied; a refused permission request ends the activity.
 */
package com.fendenor.superbattery.ui.setting;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.fendenor.superbattery.R;
import com.fendenor.superbattery.base.SettingsStore;
import com.fendenor.superbattery.base.analytics.Analytics;
import com.fendenor.superbattery.util.DeviceHelper;
import com.fendenor.superbattery.util.Logger;
import com.fendenor.superbattery.view.PreferenceView;
import com.fendenor.superbattery.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ModeSettingActivity extends Activity implements View.OnClickListener {

    private static String TAG = "ModeSettingActivity";

    /**
     * Compared with == against the stored mode; a value outside 1 to 3 takes the custom branch of
     * applyModeSettings, and one that is also not 4 leaves no view selected.
     */
    public static int MODE_LONG_STANDBY = 1;
    public static int MODE_GENERAL = 2;
    public static int MODE_SLEEP = 3;
    public static int MODE_CUSTOM = 4;

    private TitleBar titleBar;
    private PreferenceView longStandbyView, generalPowerView, sleepModeView, customModeView;

    /**
     * Replaced in onCreate by the stored mode before any view reads it.
     */
    private int currentMode = MODE_CUSTOM;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentMode = SettingsStore.getBatteryMode(this);
        setContentView(R.layout.activity_mode_setting);
        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleLeft(R.string.mode_saving);
        titleBar.setRightButtonVisibility(View.GONE);
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.getLeftRipple().setOnClickListener(new ModeBackClickListener(this));

        longStandbyView = findViewById(R.id.mode_super_long_standby);
        longStandbyView.setOnClickListener(this);
        generalPowerView = findViewById(R.id.mode_general_power_saving);
        generalPowerView.setOnClickListener(this);
        sleepModeView = findViewById(R.id.mode_sleep_model);
        sleepModeView.setOnClickListener(this);
        customModeView = findViewById(R.id.mode_my_model);
        customModeView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(this, "ModeSettingActivity");
        Analytics.onResume(this);

        // currentMode equals itself here, so this only redraws the markers and never writes to
        // SettingsStore.
        applyMode(currentMode);
    }

    private void applyMode(int mode) {
        if (mode == MODE_LONG_STANDBY) {
            longStandbyView.setTypeSelected(true);
        } else {
            longStandbyView.setTypeSelected(false);
        }

        if (mode == MODE_GENERAL) {
            generalPowerView.setTypeSelected(true);
        } else {
            generalPowerView.setTypeSelected(false);
        }

        if (mode == MODE_SLEEP) {
            sleepModeView.setTypeSelected(true);
        } else {
            sleepModeView.setTypeSelected(false);
        }

        if (mode == MODE_CUSTOM) {
            customModeView.setTypeSelected(true);
        } else {
            customModeView.setTypeSelected(false);
        }

        // Compared before currentMode is overwritten, so the store is written only on a change;
        // tapping the already selected mode skips the write, though onClick still reapplies the
        // device settings.
        if (currentMode != mode)
            SettingsStore.setBatteryMode(this, mode);

        currentMode = mode;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(this, "ModeSettingActivity");
        Analytics.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        if (v == longStandbyView) {//超长待机模式,禁用蓝牙、禁用WIFI、禁用自动亮度、降低屏幕亮度、降低锁屏时间
            applyMode(MODE_LONG_STANDBY);
        } else if (v == generalPowerView) {//常规省电模式,禁用蓝牙、禁用WIFI、启用自动亮度、降低锁屏时间
            applyMode(MODE_GENERAL);
        } else if (v == sleepModeView) {//睡眠模式,禁用蓝牙、禁用WIFI、关闭自动亮度、降低屏幕亮度、降低亮屏时间
            applyMode(MODE_SLEEP);
        } else if (v == customModeView) {//自定义模式,根据设置完成模式操作
            applyMode(MODE_CUSTOM);
        }
        checkWriteSettingsAndApply();
    }

    public void applyModeSettings() {
        Logger.warn(TAG,"currentMode:"+currentMode);
                // Every preset turns Bluetooth and Wi-Fi off. Long standby and sleep differ only
                // in brightness, 15 versus 30, while general keeps the current brightness, turns
                // auto brightness on and uses 30000 instead of 15000. The custom branch takes
                // every value from SettingsStore.
                if (currentMode == MODE_LONG_STANDBY) {//超长待机模式,禁用蓝牙、禁用WIFI、禁用自动亮度、降低屏幕亮度、降低锁屏时间
                    DeviceHelper.setBluetoothEnabled(this, false);
                    DeviceHelper.setWifiEnabled(this, false);
                    DeviceHelper.setAutoBrightness(this,false);
                    DeviceHelper.setBrightness(this,15);
                    DeviceHelper.setScreenOffTimeout(this,15000);
                } else if (currentMode == MODE_GENERAL) {//常规省电模式,禁用蓝牙、禁用WIFI、启用自动亮度、降低锁屏时间
                    DeviceHelper.setBluetoothEnabled(this, false);
                    DeviceHelper.setWifiEnabled(this, false);
                    DeviceHelper.setAutoBrightness(this,true);
                    DeviceHelper.setScreenOffTimeout(this,30000);
                } else if (currentMode == MODE_SLEEP) {//睡眠模式,禁用蓝牙、禁用WIFI、关闭自动亮度、降低屏幕亮度、降低亮屏时间
                    DeviceHelper.setBluetoothEnabled(this, false);
                    DeviceHelper.setWifiEnabled(this, false);
                    DeviceHelper.setAutoBrightness(this,false);
                    DeviceHelper.setBrightness(this,30);
                    DeviceHelper.setScreenOffTimeout(this,15000);
                } else {//自定义模式,根据设置完成模式操作
                    DeviceHelper.setBluetoothEnabled(this, SettingsStore.isBluetoothSwitch(this));
                    DeviceHelper.setWifiEnabled(this, SettingsStore.isWifiSwitch(this));
                    DeviceHelper.setAutoBrightness(this,SettingsStore.isScreenAutoMode(this));
                    DeviceHelper.setBrightness(this,SettingsStore.getScreenBrightness(this));
                    DeviceHelper.setScreenOffTimeout(this,SettingsStore.getScreenOffTimeout(this));
                }
    }


    public void checkWriteSettingsAndApply() {
        try {
            // canWrite and the write-settings screen exist only from API 23; older versions apply
            // the settings at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + this.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(intent);
                    // Returning here applies nothing, and onResume does not retry, so the user
                    // must tap a mode again after granting access.
                    return;
                } else {
                    requestLocationPermission();
                }
            } else {
                applyModeSettings();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestLocationPermission() {
        List<String> permissionsToRequest = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (permissionsToRequest.size() == 0)
            applyModeSettings();
        else
            requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 1024);
    }

    /**
     * An empty array has no denied entry, so it counts as all granted and lets applyModeSettings
     * run.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int r : grantResults) {
            if (r == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code also takes the else branch: a long toast, the app's details
        // screen, then this activity finishes.
        if (requestCode == 1024 && allPermissionsGranted(grantResults)) {
            applyModeSettings();
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。"
                    , Toast.LENGTH_LONG).show();

            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            this.finish();
        }
    }
}
