/*
 * True for null or zero-length text; text made only of spaces counts as non-empty.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
