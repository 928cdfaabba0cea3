package com.fendenor.superbattery.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * Null is skipped and errors on close are ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Only IOException is swallowed; runtime exceptions from close still reach the
                // caller.
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
