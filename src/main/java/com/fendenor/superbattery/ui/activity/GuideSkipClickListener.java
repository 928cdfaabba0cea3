/*
 * Handles the guide's skip button in two steps: the first tap sets skipPressed and shows a warning
 * in the tip text, and the second tap calls BatteryCalculator.resetDefaults and closes the guide.
 * GuideActivity.onResume clears the flag, so both taps must happen during one visit to the screen.
 */
package com.fendenor.superbattery.ui.activity;

import android.view.View;

import com.fendenor.superbattery.R;
import com.fendenor.superbattery.util.BatteryCalculator;

class GuideSkipClickListener implements View.OnClickListener {
    final GuideActivity guideActivity;

    GuideSkipClickListener(GuideActivity activity) {
        guideActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!guideActivity.skipPressed) {
            guideActivity.skipPressed = true;
            guideActivity.tipText.setText(R.string.skip_info);
        } else {
            BatteryCalculator.resetDefaults();
            guideActivity.finish();
        }
    }
}
