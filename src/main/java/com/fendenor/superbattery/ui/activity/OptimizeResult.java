/*
 * Shows a suggestions screen with two PreferenceView option rows and a title bar whose left button
 * closes the screen through OptimizeResultBackListener. MainActivity opens it from its intelligent
 * button. Analytics page and session events are paired across onResume and onPause under the page
 * name "OptimizeResult".
 */
package com.fendenor.superbattery.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fendenor.superbattery.R;
import com.fendenor.superbattery.base.analytics.Analytics;
import com.fendenor.superbattery.view.PreferenceView;
import com.fendenor.superbattery.view.TitleBar;

public class OptimizeResult extends Activity implements View.OnClickListener {

    private PreferenceView firstOption;
    private PreferenceView secondOption;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimize_result);
        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        // Only the left back button is shown, so the left ripple's listener is the one way out
        // besides the system back key.
        titleBar.setTitleLeft(R.string.saving_suggestions);
        titleBar.setRightButtonVisibility(View.GONE);
        titleBar.setLeftButtonVisibility(View.VISIBLE);

        titleBar.getLeftRipple().setOnClickListener(new OptimizeResultBackListener(this));

        firstOption = findViewById(R.id.shendu_shengdian);
        // Both option rows send their clicks to this activity's onClick.
        firstOption.setOnClickListener(this);
        secondOption = findViewById(R.id.zhineng_shengdian);
        secondOption.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported under the same page name that onPause uses, so TCAgent can pair the start and
        // end events.
        Analytics.onPageStart(this, "OptimizeResult");
        Analytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(this, "OptimizeResult");
        Analytics.onPause(this);
    }

    @Override
    public void onClick(View view) {

    }
}
