package com.cysara.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. The server sends and takes dates as "yyyy-MM-dd HH:mm:ss" (date only:
 * "yyyy-MM-dd"), in the device's time zone.
 */
public class DateUtil {

    private static final String SERVER_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String SERVER_DATE = "yyyy-MM-dd";
    private static final String READABLE_DATE_TIME = "dd MMM yyyy, hh:mm a";
    private static final String READABLE_DATE = "dd MMM yyyy";

    /**
     * An hour of the day (0-23) as "12 AM", "9 AM", "12 PM", "5 PM".
     */
    public static String convert24To12(int hour) {
        // 0 gives 12 AM, 12 gives 12 PM and 23 gives 11 PM. Hours outside 0-23 are not rejected:
        // 24 gives "12 PM".
        int h = hour % 12 == 0 ? 12 : hour % 12;
        return h + (hour < 12 ? " AM" : " PM");
    }

    /**
     * Reads a server date with or without its time; null when it is neither.
     */
    public static Date convertStringToDate(String date) {
        if (date == null) return null;
        try {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
            // Parsing stops at the pattern's end, so "2021-03-05 14:30:00.0" also parses.
            return new SimpleDateFormat(SERVER_DATE_TIME, Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            try {
                // A date without a time becomes local midnight.
                return new SimpleDateFormat(SERVER_DATE, Locale.ENGLISH).parse(date);
            } catch (ParseException e1) {
                return null;
            }
        }
    }

    /**
     * A server date as "05 Mar 2021, 02:30 PM"; text that is no server date comes back unchanged.
     */
    public static String convertToReadableDate(String date) {
        Date d = convertStringToDate(date);
        return d == null ? date : new SimpleDateFormat(READABLE_DATE_TIME, Locale.ENGLISH).format(d);
    }

    /**
     * A server date as "05 Mar 2021"; text that is no server date comes back unchanged.
     */
    public static String convertToReadableDateNoTime(String date) {
        Date d = convertStringToDate(date);
        return d == null ? date : new SimpleDateFormat(READABLE_DATE, Locale.ENGLISH).format(d);
    }

    /**
     * The date part only, as the server takes it (e.g. a date of birth): "1990-03-05".
     */
    public static String convertToServerDate(Date date) {
        return new SimpleDateFormat(SERVER_DATE, Locale.ENGLISH).format(date);
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    /**
     * Today as "05 Mar 2021".
     */
    public static String getCurrentReadableOnlyDateTimeStamp() {
        return new SimpleDateFormat(READABLE_DATE, Locale.ENGLISH).format(new Date());
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss", the form NotificationUtils.getTimeMilliSec reads.
     */
    public static String getCurrentTimeStamp() {
        // Uses the device's time zone, as the server expects.
        return new SimpleDateFormat(SERVER_DATE_TIME, Locale.ENGLISH).format(new Date());
    }

    /**
     * Milliseconds from start to end (negative when end is earlier); 0 when either is missing.
     */
    public static long getDateDifferenceByMillis(Date start, Date end) {
        if (start == null || end == null) return 0;
        // From 10:00:00 to 10:01:30 gives 90000.
        return end.getTime() - start.getTime();
    }
}
