/*
 * Shows the settings layout under a title bar with only its left button visible, which finishes
 * the screen through SettingBackClickListener. Page start and resume are reported to Analytics in
 * onResume, and the matching page end and pause in onPause, both under the name SettingActivity.
 */
package com.fendenor.superbattery.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fendenor.superbattery.R;
import com.fendenor.superbattery.base.analytics.Analytics;
import com.fendenor.superbattery.view.TitleBar;

public class SettingActivity extends Activity {


    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
    }

    private void initViews() {
        // The layout must contain title_bar, since the calls below use the view without a null
        // check.
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleLeft(R.string.settings);
        titleBar.setRightButtonVisibility(View.GONE);
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.getLeftRipple().setOnClickListener(new SettingBackClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(this, "SettingActivity");
        Analytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(this, "SettingActivity");
        Analytics.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
