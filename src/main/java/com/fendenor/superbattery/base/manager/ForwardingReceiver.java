package com.fendenor.superbattery.base.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes every broadcast on to AppInfoManager.onReceive unchanged, on the thread that delivers
 * the broadcast.
 */
class ForwardingReceiver extends BroadcastReceiver{
    final AppInfoManager monitor;
    ForwardingReceiver(AppInfoManager monitor){
        this.monitor=monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        monitor.onReceive(context,intent);
    }
}
