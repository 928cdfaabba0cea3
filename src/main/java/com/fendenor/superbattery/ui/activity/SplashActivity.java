/*
 * Shows a splash layout for about three seconds and then opens MainActivity, but only while the
 * splash is in the foreground. A handler posts message code 1000 once a second, and the third tick
 * calls enterMainIfReady. The resumed flag carries two meanings: it tracks the foreground state,
 * and it remembers a timer that ran out while paused.
 */
package com.fendenor.superbattery.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.fendenor.superbattery.R;
import com.fendenor.superbattery.base.WeakCallbackHandler;
import com.fendenor.superbattery.ui.activity.main.MainActivity;

public class SplashActivity extends Activity implements WeakCallbackHandler.MessageCallback {

    private WeakCallbackHandler handler;
    private int tickCount = 0;
    public boolean resumed = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_container);

        handler = new WeakCallbackHandler(this);
        handler.sendEmptyMessageDelayed(1000, 1000);
    }

    /**
     * Example: the user leaves after 2 seconds, so onPause sets resumed to false. The third tick
     * then only sets resumed to true. On return, onResume sees true and calls this method again,
     * which now opens MainActivity.
     */
    private void enterMainIfReady() {
        if (resumed) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        } else {
            resumed = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A true value here can only come from a tick that finished while paused, because onPause
        // always clears the flag.
        if (resumed) {
            enterMainIfReady();
        }
        resumed = true;
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                tickCount++;
                // The first message was posted in onCreate and each early tick posts the next, so
                // ticks 1 and 2 reschedule and tick 3 stops the chain.
                if (tickCount >= 3) {
                    enterMainIfReady();
                } else {
                    handler.sendEmptyMessageDelayed(1000, 1000);
                }
                break;
        }
    }
}
