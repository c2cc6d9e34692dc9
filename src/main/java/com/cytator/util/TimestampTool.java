package com.cytator.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimestampTool {

    /**
     * Today's date as yyyy-MM-dd.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * Parses date with pattern. A date that does not match gives the current time, as the pickers
     * use when there is no default date.
     */
    public static Calendar parseDateToCalendar(String date, String pattern) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(pattern).parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public static Calendar parseDate(String date, String pattern) {
        return parseDateToCalendar(date, pattern);
    }
}
