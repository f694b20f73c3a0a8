/*
 * Calendar helpers in the default time zone: truncate a calendar to midnight, wrap a Date, and
 * count calendar days between two dates.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public abstract class DateUtils {

    public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;

    /**
     * Mutates and returns the same calendar it is given.
     */
    public static Calendar startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static int daysBetween(Date d1, Date d2) {
        long t1 = startOfDay(toCalendar(d1)).getTimeInMillis();
        long t2 = startOfDay(toCalendar(d2)).getTimeInMillis();
        // Rounding absorbs 23- or 25-hour days across daylight-saving shifts: 23/24 ≈ 0.96 rounds
        // to 1. Argument order does not matter.
        return (int) Math.round(Math.abs(t2 - t1) / (double) MILLIS_PER_DAY);
    }
}
