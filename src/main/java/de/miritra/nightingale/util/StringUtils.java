/*
 * Treats null and zero-length strings alike as empty; a string of spaces counts as content.
 */
package de.miritra.nightingale.util;

public class StringUtils {

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
