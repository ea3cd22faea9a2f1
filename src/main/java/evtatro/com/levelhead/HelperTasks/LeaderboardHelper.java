/*
 * Ranks users for the leaderboard and sets the date window that decides which history entries
 * count. getFilterRange turns a filter string into a start and end date, and isDateInRange tests a
 * stored timestamp against that window. Callers build one UserCountsModel per user, then pass the
 * list to orderByFirstMetric or orderBySecondMetric. Each of these sorts the list in place,
 * highest count first, and turns at most the first five entries into LeaderboardRow objects.
 */
package evtatro.com.levelhead.HelperTasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import evtatro.com.levelhead.Models.LeaderboardRow;
import evtatro.com.levelhead.Util.DateUtil;

public class LeaderboardHelper {

    /**
     * getFilterRange compares these strings ignoring case. TODAY's string is never compared,
     * because today is already the default range.
     */
    public enum LeaderboardFilters {
        TODAY("today"),
        WEEK("week"),
        MTD("month"),
        YTD("year");

        public final String thisFilter;

        LeaderboardFilters(String filter) {
            this.thisFilter = filter;
        }

        public String value() { return thisFilter; }
    }

    /**
     * The caller's list is reordered. Collections.sort is stable, so users with equal counts keep
     * their input order. A null list gives an empty result, and a list of three gives three rows.
     */
    public static ArrayList<LeaderboardRow> orderByFirstMetric(ArrayList<UserCountsModel> userCounts) {
        ArrayList<LeaderboardRow> topFive = new ArrayList<LeaderboardRow>();

        if (userCounts != null) {

            // Sort the array
            Collections.sort(userCounts, LeaderboardHelper.uniqueMetricComparator());

            // Pull out the top 5 elements
            for (int i = 0; i < 5 && i < userCounts.size(); i++) {
                UserCountsModel userCount = userCounts.get(i);

                // Create our object that we are passing back to the user
                LeaderboardRow row = new LeaderboardRow();
                // Only the metric used for sorting is shown in the row.
                row.setMetricCount(Integer.toString(userCount.firstMetric));
                row.setFullName(userCount.userName);
                row.setImageUrl(userCount.userImageUrl);
                topFive.add(row);
            }
        }

        return topFive;
    }

    /**
     * Works like orderByFirstMetric, but ranks and displays secondMetric.
     */
    public static ArrayList<LeaderboardRow> orderBySecondMetric(ArrayList<UserCountsModel> userCounts) {
        ArrayList<LeaderboardRow> topFive = new ArrayList<LeaderboardRow>();

        if (userCounts != null) {

            // Sort the array
            Collections.sort(userCounts, LeaderboardHelper.totalMetricComparator());

            // Pull out the top 5 elements
            for (int i = 0; i < 5 && i < userCounts.size(); i++) {
                UserCountsModel userCount = userCounts.get(i);

                // Create our object that we are passing back to the user
                LeaderboardRow row = new LeaderboardRow();
                row.setMetricCount(Integer.toString(userCount.secondMetric));
                row.setFullName(userCount.userName);
                row.setImageUrl(userCount.userImageUrl);
                topFive.add(row);
            }
        }

        return topFive;
    }

    /**
     * Gives a descending order: the larger count returns -1 and sorts first, so counts 7, 3 and 9
     * come out as 9, 7, 3. It compares the values directly instead of subtracting them, which
     * stays correct even at extreme int values.
     */
    static Comparator<UserCountsModel> uniqueMetricComparator() {
        return new Comparator<UserCountsModel>() {
            @Override
            public int compare(UserCountsModel a, UserCountsModel b) {
                if (a.firstMetric > b.firstMetric) {
                    return -1;
                } else if (a.firstMetric < b.firstMetric) {
                    return 1;
                } else {
                    return 0;
                }
            }
        };
    }

    /**
     * Gives the same descending order as uniqueMetricComparator, applied to secondMetric.
     */
    static Comparator<UserCountsModel> totalMetricComparator() {
        return new Comparator<UserCountsModel>() {
            @Override
            public int compare(UserCountsModel a, UserCountsModel b) {
                if (a.secondMetric > b.secondMetric) {
                    return -1;
                } else if (a.secondMetric < b.secondMetric) {
                    return 1;
                } else {
                    return 0;
                }
            }
        };
    }

    /**
     * ExerciseLeaderboardHelper fills firstMetric with the number of distinct exercise keys and
     * secondMetric with the total number of completions in range.
     */
    public static class UserCountsModel {
        public String userName;
        public String userImageUrl;
        public int firstMetric;
        public int secondMetric;

        public UserCountsModel(final String _userName, final String _userImageUrl, final int _firstMetric, final int _secondMetric) {
            userName = _userName;
            userImageUrl = _userImageUrl;
            firstMetric = _firstMetric;
            secondMetric = _secondMetric;
        }
    }

    public static class StickerCountsModel {
        public String userName;
        public String imageUrl;
        public int sentCount;
        public int recieveCount;

        /**
         * The constructor takes the received count before the sent count, which is the reverse of
         * the field order.
         */
        public StickerCountsModel(final String _userName, final String _imageUrl, final int _recieveCount, final int _sentCount) {
            userName = _userName;
            recieveCount = _recieveCount;
            sentCount = _sentCount;
            imageUrl = _imageUrl;
        }
    }

    public static class FilterRange {
        public Date startDate;
        public Date endDate;

        public FilterRange(final Date sDate, final Date eDate) {
            startDate = sDate;
            endDate = eDate;
        }
    }

    /**
     * The window starts at the start of today and ends now. A matching filter moves only the start
     * back, so "Week" or "WEEK" selects week-to-date. Any other string, including "today", keeps
     * the default. A null filter throws.
     */
    public static FilterRange getFilterRange(String filter) {

        // Get the current date time
        Date currentDate = new Date();

        // Initialize the date range to change depending on filter
        FilterRange fr = new FilterRange(DateUtil.getStartOfDay(), currentDate);

        if (filter.equalsIgnoreCase(LeaderboardFilters.YTD.value())) {
            fr.startDate = DateUtil.getYearToDate();
        } else if (filter.equalsIgnoreCase(LeaderboardFilters.MTD.value())) {
            fr.startDate = DateUtil.getMonthToDate();
        } else if (filter.equalsIgnoreCase(LeaderboardFilters.WEEK.value())) {
            fr.startDate = DateUtil.getWeekToDate();
        }

        return fr;
    }

    /**
     * The product of the two comparisons is negative only when the date lies outside the window. A
     * date before the start gives 1 * -1 = -1, so it is excluded. A date inside gives -1 * -1 = 1,
     * so it is included. A date equal to either end gives 0, so it is included.
     */
    public static boolean isDateInRange(String dateTime, FilterRange fr) {

        // Parse the string into a date object
        Date thisDate = DateUtil.parseDateFromString(dateTime);

        // Check if the date falls within the range of the Filter object
        int dateStatus = fr.startDate.compareTo(thisDate) * thisDate.compareTo(fr.endDate);

        // Return if in range
        return (dateStatus >= 0);
    }
}
