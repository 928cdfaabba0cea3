/*
 * Callback that receives status, warning and state-change messages as strings.
 */
package com.fendenor.superbattery.base.manager;

public interface StatusListener {
    void onStatus(String msg);
    void onWarning(String msg);
    void onStateChange(String state);
}
