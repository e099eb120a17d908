// Stand-in for the host framework's class of the same name, which cannot be had here.
package com.nokia.em.poseidon.util;

public final class StringUtil {

    private StringUtil() {
    }

    /** Tells whether the text is a non-empty run of decimal digits. */
    public static boolean isNumeric(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
