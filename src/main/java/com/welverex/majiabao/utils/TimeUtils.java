/*
 * Formats a timestamp for the chat screens through a shared instance; a new formatter is made for
 * each call.
 */
package com.welverex.majiabao.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the chat screens show them.
 */
public class TimeUtils {

    private static final TimeUtils INSTANCE = new TimeUtils();

    public static TimeUtils getInstance() {
        return INSTANCE;
    }

    /**
     * "HH:mm" for a time of today, "MM-dd HH:mm" for this year, else "yyyy-MM-dd HH:mm"; seconds
     * are taken for milliseconds when the value is that small.
     */
    public String getFriendChatTime(long time) {
        // A value below 100000000000 is taken as seconds. For example, 1700000000 becomes
        // 1700000000000 ms, while a value already in milliseconds is far above the limit and stays
        // as it is.
        long millis = time < 100000000000L ? time * 1000 : time;
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        String pattern;
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
