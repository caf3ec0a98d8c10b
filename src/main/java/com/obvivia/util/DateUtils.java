package com.obvivia.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Format a date into this format: 'E, dd MMM yyyy HH:mm:ss 'GMT'' in the GMT time zone, for
     * example: 'Tue, 15 Nov 2011 08:12:31 GMT'.
     * 
     * @param date
     *            the date to format, may be null
     * @see SimpleDateFormat
     */
    public static String formatDate(Date date) {
        if(date == null){
            return null;
        }

        // A new formatter per call because SimpleDateFormat is not safe to share between threads.
        // Locale.ENGLISH keeps names like "Tue" and "Nov" the same on every device.
        DateFormat df = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        return df.format(date);
    }

    /**
     * 字符串转Date,格式E, dd MMM yyyy HH:mm:ss 'GMT'
     * 
     * @param date
     *            格式为E, dd MMM yyyy HH:mm:ss 'GMT' 的字符串 例子:Tue, 15 Nov 2011 08:12:31 GMT
     */
    public static Date parseDate(String date) throws ParseException {
        DateFormat sdf = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.parse(date);
    }

    /**
     * 字符串转Date,外部指定格式
     * 
     * @param format
     *            日期格式
     * @param date
     *            要解析的字符串
     */
    public static Date parseDate(String format, String date) throws ParseException {
        DateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        return sdf.parse(date);
    }

    /**
     * 字符串是否为空
     * 
     * @param str
     *            要检查的字符串
     */
    public static boolean isEmpty(String str) {
        // Only null and "" count as empty. A string of spaces does not.
        return str == null || str.equals("");
    }
}
