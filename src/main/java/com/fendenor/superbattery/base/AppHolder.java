/*
 * Stores the Application and a Handler bound to the calling thread's looper, both set by init.
 */
package com.fendenor.superbattery.base;

import android.app.Application;
import android.os.Handler;

public class AppHolder {
    private static Application app;
    private static Handler handler;

    public static void init(Application app){
        AppHolder.app=app;
        handler=new Handler();
    }
}
