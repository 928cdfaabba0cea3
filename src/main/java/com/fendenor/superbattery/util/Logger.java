/*
 * Defines logging methods whose bodies are all empty, so every call, including those in
 * BatteryCalculator, discards its arguments.
 */
package com.fendenor.superbattery.util;

public class Logger {

    public static void verbose(String tag, String message) {
    }

    public static void debug(String tag, String message) {
    }

    public static void info(String tag, String message) {
    }

    public static void warn(String tag, String message) {
    }

    public static void error(String tag, String message, Throwable tr) {
    }
}
