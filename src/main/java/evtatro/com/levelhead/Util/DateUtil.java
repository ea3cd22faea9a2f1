/*
 * Parses server date strings into Date values and computes the start of the current day, week,
 * month and year in the device's time zone. Each period method starts from getStartOfDay and moves
 * one calendar field, so each one returns a local midnight.
 */
package evtatro.com.levelhead.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * Reads the server's ISO 8601 dates ("2017-11-01T09:30:00.000Z") and the epoch-millisecond
     * strings the app sends as completedOn. Text that is neither gives null.
     */
    public static Date parseDateFromString(String date) {
        if (date == null) {
            return null;
        }
        // All-digit text is read as epoch milliseconds. A number too long for a long makes
        // parseLong throw NumberFormatException instead of returning null.
        if (date.matches("\\d+")) {
            return new Date(Long.parseLong(date));
        }
        // The pattern with milliseconds is tried first. "2017-11-01T09:30:00Z" fails it and then
        // parses with the second pattern.
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // The trailing Z is matched as literal text, so UTC has to be set on the format
            // explicitly.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(date);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    /** The local midnight that starts the given date's day. */
    public static Date getShorthandDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date getStartOfDay() {
        return getShorthandDate(new Date());
    }

    public static Date getWeekToDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getStartOfDay());
        // Moves back to the locale's first weekday within the same week. For a Wednesday in a
        // Sunday-first locale it gives the Sunday before.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        return calendar.getTime();
    }

    public static Date getMonthToDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getStartOfDay());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    public static Date getYearToDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getStartOfDay());
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTime();
    }

    public static String getStringDate(Date date, String pattern) {
        // Formats in the default locale and time zone, unlike the UTC parsing above.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
