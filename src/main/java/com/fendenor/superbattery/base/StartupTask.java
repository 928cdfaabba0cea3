/*
 * Background job that PowerApplication starts: it loads app info first, then starts BoostManager,
 * both using the application as context.
 */
package com.fendenor.superbattery.base;

import com.fendenor.superbattery.engine.boost.scan.BoostManager;
import com.fendenor.superbattery.base.manager.AppInfoManager;

class StartupTask implements Runnable{
    final PowerApplication application;
    StartupTask(PowerApplication application){
        this.application=application;
    }

    @Override
    public void run() {
        AppInfoManager.getInstance(this.application).loadAppInfo();
        BoostManager.getInstance(this.application).start();
    }
}
