package evtatro.com.levelhead;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import evtatro.com.levelhead.HelperTasks.LeaderboardHelper;
import evtatro.com.levelhead.HelperTasks.StreakHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelperTasksTest {

    private static String iso(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    @Test
    public void streakCountsConsecutiveDaysAndStopsAtAGap() {
        String day = "2026-06-15T12:00:00.000Z";
        ArrayList<String> consecutive = new ArrayList<>(Arrays.asList(
                "2026-06-13T12:00:00.000Z", "2026-06-15T10:00:00.000Z", "2026-06-14T12:00:00.000Z", "2026-06-15T09:00:00.000Z"));
        assertEquals(3, StreakHelper.getStreak(consecutive, day, true));

        ArrayList<String> gap = new ArrayList<>(Arrays.asList(
                "2026-06-15T10:00:00.000Z", "2026-06-14T12:00:00.000Z", "2026-06-12T12:00:00.000Z", "2026-06-11T12:00:00.000Z"));
        assertEquals(2, StreakHelper.getStreak(gap, day, true));

        ArrayList<String> today = new ArrayList<>(Arrays.asList(Long.toString(System.currentTimeMillis())));
        assertEquals(1, StreakHelper.getStreak(today, true));
    }

    @Test
    public void filterRangesStartAtTheirPeriodAndEndNow() {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        assertEquals(start.getTime(), LeaderboardHelper.getFilterRange("Today").startDate);
        assertEquals(start.getTime(), LeaderboardHelper.getFilterRange("unknown").startDate);

        Calendar week = (Calendar) start.clone();
        week.set(Calendar.DAY_OF_WEEK, week.getFirstDayOfWeek());
        assertEquals(week.getTime(), LeaderboardHelper.getFilterRange("Week").startDate);

        Calendar month = (Calendar) start.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(month.getTime(), LeaderboardHelper.getFilterRange("Month").startDate);

        Calendar year = (Calendar) start.clone();
        year.set(Calendar.DAY_OF_YEAR, 1);
        LeaderboardHelper.FilterRange ytd = LeaderboardHelper.getFilterRange("year");
        assertEquals(year.getTime(), ytd.startDate);

        assertTrue(LeaderboardHelper.isDateInRange(iso(year.getTime()), ytd));
        assertTrue(LeaderboardHelper.isDateInRange(Long.toString(System.currentTimeMillis() - 1000), ytd));
        assertFalse(LeaderboardHelper.isDateInRange(iso(new Date(year.getTimeInMillis() - 1)), ytd));
        assertFalse(LeaderboardHelper.isDateInRange(iso(new Date(System.currentTimeMillis() + 60000)), ytd));
    }
}
