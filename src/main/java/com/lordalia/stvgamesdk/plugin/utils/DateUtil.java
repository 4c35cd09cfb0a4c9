/*
 * Converts date text from one SimpleDateFormat pattern to another, returning an empty string for
 * text that does not parse.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {
    /**
     * Rewrites a date from one pattern to another; "" when the date does not fit the first.
     */
    public static String convDateFormat(String date, String fromPattern, String toPattern) {
        try {
            SimpleDateFormat from = new SimpleDateFormat(fromPattern, Locale.CHINA);
            // Strict parsing rejects out-of-range fields, such as a month of 13, instead of
            // rolling them over.
            from.setLenient(false);
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(from.parse(date));
        } catch (ParseException | NullPointerException e) {
            LOG.e("DateUtil", "convDateFormat " + date + ":" + e);
            return "";
        }
    }
}
