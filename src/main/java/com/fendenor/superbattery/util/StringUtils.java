/*
 * Provides two small string scanners; SystemInfo uses parseLeadingInt for /proc/meminfo lines.
 */
package com.fendenor.superbattery.util;

public class StringUtils {

    // Parses the first run of digits in the input, or returns defaultValue if there is none.
    public static int parseLeadingInt(String input, int defaultValue) {
        // For "MemFree:   1234 kB" the result is 1234. A minus sign is skipped, so "-5" gives 5. A
        // digit run too long for an int makes parseInt throw NumberFormatException.
        int output = defaultValue;
        int strlen = input.length();
        for (int i = 0; i < strlen; i++) {
            char curChar = input.charAt(i);
            if (curChar >= '0' && curChar <= '9') {
                int j;
                for (j = i + 1; j < strlen; j++) {
                    curChar = input.charAt(j);
                    if (curChar < '0' || curChar > '9') {
                        break;
                    }
                }
                output = Integer.parseInt(input.substring(i, j));
                break;
            }
        }
        return output;
    }

    public static String trimLeadingWhitespace(String input) {
        int leadingSpaceEndAt = 0;
        int strLen = input.length();
        // Every char up to space, such as tab and newline, counts as whitespace, and so does the
        // non-breaking space.
        for (; leadingSpaceEndAt < strLen
                    && (input.charAt(leadingSpaceEndAt) <= ' '
                            || input.charAt(leadingSpaceEndAt) == '\u00A0');
                leadingSpaceEndAt++);
        // The same string instance is returned when nothing is stripped.
        if (leadingSpaceEndAt > 0) {
            input = input.substring(leadingSpaceEndAt);
        }

        return input;
    }
}
