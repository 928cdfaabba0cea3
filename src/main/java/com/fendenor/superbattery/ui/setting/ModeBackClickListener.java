/*
 * Finishes the mode settings activity when clicked; it is attached to the title bar's left button.
 */
package com.fendenor.superbattery.ui.setting;

import android.view.View;

class ModeBackClickListener implements View.OnClickListener {

    final ModeSettingActivity activity;

    ModeBackClickListener(ModeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
