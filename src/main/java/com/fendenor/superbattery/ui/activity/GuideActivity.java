/*
 * Collects three usage answers from spinners on first setup and saves them through
 * BatteryCalculator.saveConfig before closing. Each spinner lists a prompt at position 0 and the
 * choices after it. Next is refused while any spinner still shows the prompt. The title bar's
 * right button goes through GuideSkipClickListener, which needs two taps to skip. That listener
 * reads and writes skipPressed and tipText directly, so those two fields are package-private.
 * onResume re-arms the skip confirmation each time the screen comes back.
 */
package com.fendenor.superbattery.ui.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fendenor.superbattery.R;
import com.fendenor.superbattery.base.analytics.Analytics;
import com.fendenor.superbattery.util.BatteryCalculator;
import com.fendenor.superbattery.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements View.OnClickListener {
    TextView tipText;
    /**
     * True after the first skip tap. GuideSkipClickListener resets defaults only when it sees this
     * already true.
     */
    boolean skipPressed = false;
    private Spinner durationSpinner;
    private Spinner customSpinner;
    private Spinner timeSpinner;
    private TextView versionText;
    private TextView phoneInfoText;
    private ImageView skipButton;
    private TitleBar titleBar;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.guide_info);
        skipButton = findViewById(R.id.title_right_btn);
        skipButton.setImageResource(R.mipmap.skip);
        titleBar.setRightButtonVisibility(View.VISIBLE);
        titleBar.setLeftButtonVisibility(View.GONE);

        titleBar.getRightRipple().setOnClickListener(new GuideSkipClickListener(this));

        tipText = findViewById(R.id.guide_text_id);
        phoneInfoText = findViewById(R.id.guide_info_phone_id2);
        // Shows the device brand and model separated by a space, for example "BrandX ModelY".
        phoneInfoText.setText(Build.BRAND + ' ' + Build.MODEL);
        versionText = findViewById(R.id.guide_info_verison_id2);

        versionText.setText("Android " + Build.VERSION.RELEASE);

        customSpinner = findViewById(R.id.guide_info_custom_id2);

        List<String> customData = new ArrayList<>();
        // Position 0 in each list is the prompt entry, which onClick treats as "nothing chosen".
        customData.add(getText(R.string.prompt_choose).toString());
        customData.add(getText(R.string.custom_lightly).toString());
        customData.add(getText(R.string.custom_normally).toString());
        customData.add(getText(R.string.custom_heavy).toString());
        customSpinner.setAdapter(new ArrayAdapter(this,
                R.layout.spinner_dropdown, customData));

        durationSpinner = findViewById(R.id.guide_info_duration_id2);

        List<String> durationData = new ArrayList<>();
        durationData.add(getText(R.string.prompt_choose).toString());
        durationData.add(getText(R.string.duration_0).toString());
        durationData.add(getText(R.string.duration_1).toString());
        durationData.add(getText(R.string.duration_2).toString());
        durationData.add(getText(R.string.duration_3).toString());
        durationData.add(getText(R.string.duration_4).toString());
        durationSpinner.setAdapter(new ArrayAdapter(this,
                R.layout.spinner_dropdown, durationData));

        timeSpinner = findViewById(R.id.guide_info_time_id2);

        List<String> timeData = new ArrayList<>();
        timeData.add(getText(R.string.prompt_choose).toString());
        timeData.add(getText(R.string.time_0).toString());
        timeData.add(getText(R.string.time_1).toString());
        timeData.add(getText(R.string.time_2).toString());
        timeData.add(getText(R.string.time_3).toString());
        timeData.add(getText(R.string.time_4).toString());
        timeSpinner.setAdapter(new ArrayAdapter(this,
                R.layout.spinner_dropdown, timeData));

        nextButton = findViewById(R.id.next_btn_id);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(this, "GuideActivity");
        Analytics.onResume(this);
        // Clearing the flag and restoring the tip means a skip armed before leaving the screen
        // needs a fresh first tap on return.
        skipPressed = false;
        tipText.setText(R.string.guide_info_text);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(this, "GuideActivity");
        Analytics.onPause(this);
    }

    @Override
    public void onClick(View view) {

        if (view == nextButton) {
            // ArrayAdapter reports an item's position as its id, so 0 here means the prompt is
            // still selected.
            if (customSpinner.getSelectedItemId() == 0 ||
                    durationSpinner.getSelectedItemId() == 0 ||
                    timeSpinner.getSelectedItemId() == 0) {
                tipText.setText(R.string.next_fail);
            } else {
                // The saved values are positions: 1 to 3 for usage intensity and 1 to 5 for
                // duration and time. For example, picking the second usage choice saves 2.
                BatteryCalculator.saveConfig((int) customSpinner.getSelectedItemId(),
                        (int) durationSpinner.getSelectedItemId(),
                        (int) timeSpinner.getSelectedItemId());
                finish();
            }
        }
    }


}
