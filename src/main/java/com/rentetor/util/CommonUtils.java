/*
 * Null-safe emptiness test: null and "" both count as empty.
 */
package com.rentetor.util;

public class CommonUtils {

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
