/*
 * Counts a streak of consecutive days with completions from a list of date strings, measured back
 * from today or from a given date. The walk only moves back a day when entries come newest first,
 * so callers either pass the list already in that order or set the flag to have it sorted in
 * place. The nested AsyncTask runs the user's daily-streak lookup off the main thread and hands
 * the count to a delegate.
 */
package evtatro.com.levelhead.HelperTasks;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import evtatro.com.levelhead.Models.Realm.User;
import evtatro.com.levelhead.Util.DateUtil;

public class StreakHelper {

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000.
     */
    private static final int daysInMilli = 86400000;

    public static int getStreak(ArrayList<String> completedDateList, boolean sorted) {

        // When the flag is true, the caller's list is reordered in place into descending string
        // order.
        if(sorted) Collections.sort(completedDateList, Collections.reverseOrder());

        return calculateStreak(completedDateList, new Date());
    }

    public static int getStreak(ArrayList<String> completedDateList, String dateToCheck, boolean sorted) {

        if(sorted) Collections.sort(completedDateList, Collections.reverseOrder());

        // dateToCheck is parsed with the same DateUtil parser used for the list entries.
        return calculateStreak(completedDateList, DateUtil.parseDateFromString(dateToCheck));
    }

    /**
     * Both dates go through DateUtil.getShorthandDate before they are subtracted. For example,
     * with comparison day D and the list [D, D-1, D-2, D-4]: D counts once as the current day, D-1
     * and D-2 each extend the chain, and D-4 is two days back and adds nothing, giving 3. A list
     * holding only D-1 gives 1.
     */
    private static int calculateStreak(ArrayList<String> completedDateList, Date comparisonDate) {

        int currentDateStreak = 0;
        boolean checkedCurrentDay = false;

        for(String completionDateSTRING : completedDateList) {
            Date completionDate = DateUtil.parseDateFromString(completionDateSTRING);

            long comparisonTIME = DateUtil.getShorthandDate(comparisonDate).getTime();
            long completionTIME = DateUtil.getShorthandDate(completionDate).getTime();

            long diff = comparisonTIME - completionTIME;

            if (diff == daysInMilli) { // Only counting complete days difference
                currentDateStreak++;
                // Moving the comparison back one day lets the next older completion extend the
                // chain. The starting day is behind it now, so a later match on the new day is
                // not counted again.
                comparisonDate = completionDate;
                checkedCurrentDay = true;
            }
            else {
                if (diff == 0 && !checkedCurrentDay) { // Only counting exercises from today once
                    // Special check on todays complete to be added to streak
                    currentDateStreak++;
                    checkedCurrentDay = true;
                }
            }
        }

        return currentDateStreak;

    }

    /**
     * Runs User.getUserDailyStreak with the first parameter in the background, then passes the
     * count to the delegate on the main thread. The delegate must be non-null.
     */
    public static class calculateStreakAsync extends AsyncTask<String, String, String> {

        public CalculateStreakResponse delegate = null;
        public int streakCount;

        public interface CalculateStreakResponse{
            void calculateStreakResponse(int output);
        }

        public calculateStreakAsync(CalculateStreakResponse response){
            delegate = response;
        }

        protected String doInBackground(String... params) {
            streakCount = User.getUserDailyStreak(params[0]);

            return null;
        }

        protected void onProgressUpdate(String... progress) {

        }

        protected void onPostExecute(String result) {
            delegate.calculateStreakResponse(streakCount);
        }
    }
}
