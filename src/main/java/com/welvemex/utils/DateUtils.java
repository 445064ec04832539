/*
 * Parses and formats dates with SimpleDateFormat in Locale.US. parse is the one reader and
 * format(pattern, millis) the one writer; every other method forwards to them, and convertDate
 * chains the two to rewrite text from one pattern to another. A new formatter is made on each
 * call, so no instance is shared between threads.
 */
package com.welvemex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as the server and the screens write them, e.g. "MM/dd/yyyy HH:mm:ss" and "MMM dd, yyyy". */
public class DateUtils {

    /** A parsed day or time, usable as a Date or as its milliseconds. */
    public static class ParsedDate extends Date {
        ParsedDate(long millis) {
            super(millis);
        }

        /**
         * Returns this very object, not a copy, so setTime on the result changes the ParsedDate
         * too.
         */
        public Date toDate() {
            return this;
        }

        public long toMillis() {
            return getTime();
        }
    }

    /** @return the text read with the pattern, or null when it does not fit the pattern. */
    public static ParsedDate parse(String pattern, String text) {
        try {
            // Locale.US keeps month names English and digits ASCII whatever the device language,
            // and the default time zone applies. DateFormat.parse(String) stops where the pattern
            // ends, so MM/dd/yyyy read from a text followed by a time succeeds and drops the time.
            return new ParsedDate(new SimpleDateFormat(pattern, Locale.US).parse(text).getTime());
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static ParsedDate parseDate(String pattern, String text) {
        return parse(pattern, text);
    }

    public static ParsedDate parseDateTime(String pattern, String text) {
        return parse(pattern, text);
    }

    public static String format(String pattern, long millis) {
        // Uses the device's default time zone, the same one parse uses, so parsing and then
        // formatting keeps the wall-clock fields.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static String format(String pattern, Date date) {
        // date must not be null.
        return format(pattern, date.getTime());
    }

    public static String formatMillis(String pattern, long millis) {
        return format(pattern, millis);
    }

    public static String formatDate(String pattern, long millis) {
        return format(pattern, millis);
    }

    public static String formatDate(String pattern, Date date) {
        return format(pattern, date);
    }

    public static String getCurrentDate(String pattern) {
        // Today's moment in the device's time zone, written with the pattern.
        return format(pattern, System.currentTimeMillis());
    }

    public static String formatToday(String pattern) {
        return getCurrentDate(pattern);
    }

    /** Rewrites a date from one pattern to another; text that does not fit stays as it is. */
    public static String convertDate(String inPattern, String text, String outPattern) {
        ParsedDate date = parse(inPattern, text);
        // Text that does not fit the input pattern, such as N/A, comes back unchanged; so does
        // null, since parse returns null for it.
        return date == null ? text : format(outPattern, date);
    }

    public static String convertDateTime(String inPattern, String text, String outPattern) {
        return convertDate(inPattern, text, outPattern);
    }

    public static String formatDate(String inPattern, String text, String outPattern) {
        return convertDate(inPattern, text, outPattern);
    }
}
