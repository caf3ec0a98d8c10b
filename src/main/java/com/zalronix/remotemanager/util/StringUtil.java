package com.zalronix.remotemanager.util;

public class StringUtil {

    /**
     * True when both are null or both are equal; exactly one null gives false.
     */
    public static boolean equalsNullSafe(final String a, final String b) {
        if ((a == null && b != null) || (a != null && b == null)) {
            return  false;
        } else if (a == null && b == null) {
            return true;
        } else {
            return a.equals(b);
        }
    }
}
