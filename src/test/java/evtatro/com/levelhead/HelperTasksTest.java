/*
 * Robolectric unit tests for four helpers: the streak counter over lists of timestamps, the
 * fallback colour for a track card, the background downloaders, and the leaderboard date filters
 * with their range check. The download test starts a loopback HTTP server that sends bodies
 * without a length and drops some connections halfway, and it stops that server in a finally
 * block. Timestamps are given either as ISO-8601 UTC strings or as epoch milliseconds in decimal,
 * and the helpers are exercised with both forms.
 */
package evtatro.com.levelhead;

import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import evtatro.com.levelhead.Activities.AudioActivity;
import evtatro.com.levelhead.HelperTasks.DownloadHelper;
import evtatro.com.levelhead.HelperTasks.LeaderboardHelper;
import evtatro.com.levelhead.HelperTasks.StreakHelper;
import evtatro.com.levelhead.Util.ViewUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelperTasksTest {

    /**
     * Formats a date the way the ISO strings in these tests are written, with milliseconds and a
     * literal Z suffix. The formatter's zone is forced to UTC so that the Z is true whatever the
     * machine's default zone is; midnight UTC formats as ...T00:00:00.000Z.
     */
    private static String iso(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    @Test
    public void streakCountsConsecutiveDaysAndStopsAtAGap() {
        // Reference day for the first three cases. Entries on the same calendar day count once, so
        // two entries on day 15 plus days 14 and 13 give 3, even though the list is deliberately
        // unsorted.
        String day = "2026-06-15T12:00:00.000Z";
        ArrayList<String> consecutive = new ArrayList<>(Arrays.asList(
                "2026-06-13T12:00:00.000Z", "2026-06-15T10:00:00.000Z", "2026-06-14T12:00:00.000Z", "2026-06-15T09:00:00.000Z"));
        assertEquals(3, StreakHelper.getStreak(consecutive, day, true));

        // Days 15 and 14 count, then day 13 is missing, so days 12 and 11 are never reached and
        // the result is 2.
        ArrayList<String> gap = new ArrayList<>(Arrays.asList(
                "2026-06-15T10:00:00.000Z", "2026-06-14T12:00:00.000Z", "2026-06-12T12:00:00.000Z", "2026-06-11T12:00:00.000Z"));
        assertEquals(2, StreakHelper.getStreak(gap, day, true));

        // There is no entry on the reference day, yet days 14 and 13 still give 2, with the
        // duplicate day 14 counted once, so a streak may end on the day before.
        ArrayList<String> notToday = new ArrayList<>(Arrays.asList(
                "2026-06-14T12:00:00.000Z", "2026-06-14T08:00:00.000Z", "2026-06-13T12:00:00.000Z"));
        assertEquals(2, StreakHelper.getStreak(notToday, day, true));

        // Epoch-millisecond form, checked through the overload without a reference day; it must
        // count an entry made now as a streak of 1.
        ArrayList<String> today = new ArrayList<>(Arrays.asList(Long.toString(System.currentTimeMillis())));
        assertEquals(1, StreakHelper.getStreak(today, true));
    }

    @Test
    public void aTrackWithoutAColourGetsTheFallback() {
        CardView card = new CardView(RuntimeEnvironment.getApplication());
        // An empty colour string must give the vivid yellow resource; the card's background is
        // read back as the default colour of its colour state list.
        ViewUtil.setTrackColorOn(card, "");
        assertEquals(ContextCompat.getColor(card.getContext(), R.color.vividYellow), card.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void downloadsKeepOnlyWholeFilesAndReportNoProgressWithoutALength() throws Exception {
        // A server that sends its files without a length, and breaks off the broken ones halfway
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every request gets a 200 with length 0, which this HTTP server sends as a chunked body
        // with no Content-Length, so the client has no total from which to compute a percentage.
        http.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[4000]);
            exchange.getResponseBody().flush();
            // For paths containing "broken", the exception thrown after 4000 bytes ends the
            // exchange without finishing the body, so the client sees a truncated download.
            if (exchange.getRequestURI().getPath().contains("broken")) {
                throw new IOException("connection lost");
            }
            exchange.close();
        });
        http.start();
        // Port 0 asked for any free port; the port actually bound is read back here.
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        File storage = Environment.getExternalStorageDirectory();
        try {
            List<Integer> progress = new ArrayList<>();
            // Slot 0 holds the broken download's outcome and slot 1 the complete one's. A null
            // file is recorded as "failed" so that a failed callback can be told apart from one
            // that has not come yet.
            String[] finished = new String[2];
            DownloadHelper.DownloadResponse listener = new DownloadHelper.DownloadResponse() {
                @Override
                public void downloadProgress(String url, int percent) {
                    progress.add(percent);
                }

                @Override
                public void downloadFinished(String file, String url) {
                    finished[url.contains("broken") ? 0 : 1] = file == null ? "failed" : file;
                }
            };
            new DownloadHelper(listener).execute(base + "broken.wav");
            new DownloadHelper(listener).execute(base + "open.wav");
            // Both tasks run in the background, so the test waits until both listener calls have
            // arrived before asserting.
            BackendTest.waitUntil(() -> finished[0] != null && finished[1] != null);
            assertEquals("failed", finished[0]);
            // A failed download must leave no partial file in external storage, while the whole
            // one must keep all 4000 bytes.
            assertFalse(new File(storage, "broken.wav").exists());
            assertEquals(4000, new File(finished[1]).length());
            // With no length known, no progress callback may be made at all.
            assertTrue(progress.isEmpty());

            // The audio screen's own download task is run to completion with get() and must also
            // discard its truncated file.
            new AudioActivity.DownloadTask().execute(base + "broken-audio.wav").get();
            assertFalse(new File(storage, "broken-audio.wav").exists());
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void filterRangesStartAtTheirPeriodAndEndNow() {
        // Midnight today in the default zone, which is the start expected both for "Today" and for
        // an unrecognised filter name.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        assertEquals(start.getTime(), LeaderboardHelper.getFilterRange("Today").startDate);
        assertEquals(start.getTime(), LeaderboardHelper.getFilterRange("unknown").startDate);

        Calendar week = (Calendar) start.clone();
        // Setting the day of week to the locale's first day moves back within the current week,
        // giving the start expected for "Week".
        week.set(Calendar.DAY_OF_WEEK, week.getFirstDayOfWeek());
        assertEquals(week.getTime(), LeaderboardHelper.getFilterRange("Week").startDate);

        Calendar month = (Calendar) start.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(month.getTime(), LeaderboardHelper.getFilterRange("Month").startDate);

        Calendar year = (Calendar) start.clone();
        year.set(Calendar.DAY_OF_YEAR, 1);
        // Lowercase "year" must still select the year-to-date range.
        LeaderboardHelper.FilterRange ytd = LeaderboardHelper.getFilterRange("year");
        assertEquals(year.getTime(), ytd.startDate);

        // Checks the edges of the range: the first instant of the year is inside, so the start is
        // inclusive; a second ago is inside in epoch-millisecond form; one millisecond before the
        // year is outside; and a minute ahead is outside because the range ends now.
        assertTrue(LeaderboardHelper.isDateInRange(iso(year.getTime()), ytd));
        assertTrue(LeaderboardHelper.isDateInRange(Long.toString(System.currentTimeMillis() - 1000), ytd));
        assertFalse(LeaderboardHelper.isDateInRange(iso(new Date(year.getTimeInMillis() - 1)), ytd));
        assertFalse(LeaderboardHelper.isDateInRange(iso(new Date(System.currentTimeMillis() + 60000)), ytd));
    }
}
