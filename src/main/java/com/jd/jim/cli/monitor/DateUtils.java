/*
 * Formats, parses and shifts times at minute precision in the JVM's default time zone.
 */
package com.jd.jim.cli.monitor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 分钟粒度的时间串 yyyyMMddHHmm
 */
class DateUtils {

    /**
     * A pattern has no seconds, so formatting drops them and parsing yields a timestamp at the
     * start of the minute.
     */
    private static final String MINUTE_PATTERN = "yyyyMMddHHmm";

    static String dateToMinuteStr(Date date) {
        // A new SimpleDateFormat is made on each call because that class is not thread-safe.
        return new SimpleDateFormat(MINUTE_PATTERN).format(date);
    }

    static long minuteStrToTimestamp(String minuteStr) {
        try {
            return new SimpleDateFormat(MINUTE_PATTERN).parse(minuteStr).getTime();
        } catch (ParseException e) {
            // The checked ParseException is rethrown unchecked with the bad input attached.
            throw new IllegalArgumentException("bad minute string: " + minuteStr, e);
        }
    }

    static Date addMinutes(Date date, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar carries overflow into hours and days, and a negative count moves backwards.
        calendar.add(Calendar.MINUTE, minutes);
        return calendar.getTime();
    }
}
