package com.zalronix.remotemanager.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {

    /**
     * The date of a time in ms as the query screens show it, e.g. 2024年03月07日; with withTime the
     * hour and minute follow, e.g. 2024年03月07日 14:05.
     */
    public static String showStartTime(final long time, final boolean withTime) {
        return new SimpleDateFormat(withTime ? "yyyy年MM月dd日 HH:mm" : "yyyy年MM月dd日").format(new Date(time));
    }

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
