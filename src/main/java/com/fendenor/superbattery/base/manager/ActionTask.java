/*
 * Runnable that calls AppInfoManager.performAction with a fixed action, so the call can run on
 * another thread.
 */
package com.fendenor.superbattery.base.manager;

class ActionTask implements Runnable{
    final AppInfoManager monitor;
    final AppInfoManager.PowerAction action;

    ActionTask(AppInfoManager monitor, AppInfoManager.PowerAction action) {
        this.monitor = monitor;
        this.action = action;
    }
    public void run(){
        monitor.performAction(action);
    }
}
