/*
 * Finishes the settings activity when clicked; SettingActivity attaches it to its title bar's left
 * button.
 */
package com.fendenor.superbattery.ui.setting;

import android.view.View;

class SettingBackClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingBackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
