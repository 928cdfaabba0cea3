/*
 * Closes the OptimizeResult screen it was built with whenever its view is clicked.
 */
package com.fendenor.superbattery.ui.activity;

import android.view.View;

class OptimizeResultBackListener implements View.OnClickListener {
    final OptimizeResult optimizeResult;

    OptimizeResultBackListener(OptimizeResult result) {
        optimizeResult = result;
    }

    @Override
    public void onClick(View v) {
        optimizeResult.finish();
    }
}
