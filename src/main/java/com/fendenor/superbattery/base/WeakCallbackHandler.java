/*
 * Handler that passes each message to a callback it holds only weakly, so pending messages don't
 * keep the callback alive. Once the callback has been collected, messages are dropped silently.
 */
package com.fendenor.superbattery.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakCallbackHandler extends Handler{
    private WeakReference<MessageCallback> callbackRef;
    public interface MessageCallback{
        void onMessage(Message message);
    }
    public WeakCallbackHandler(MessageCallback target){
        super();
        this.callbackRef=new WeakReference<MessageCallback>(target);
    }
    public void handleMessage(Message msg) {
        MessageCallback cb=callbackRef.get();
        if(cb!=null){
            cb.onMessage(msg);
        }
    }
}
