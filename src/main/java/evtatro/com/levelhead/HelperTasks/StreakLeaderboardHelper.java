/*
 * Builds streak leaderboard entries off the UI thread: doInBackground takes a filter-range key as
 * its first parameter and computes the longest streak of each named user among the active peers
 * plus the current user, filling userCounts. onPostExecute then hands that list to the delegate on
 * the UI thread.
 */
package evtatro.com.levelhead.HelperTasks;

import android.os.AsyncTask;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;

import evtatro.com.levelhead.Models.Realm.User;

public class StreakLeaderboardHelper extends AsyncTask<String, String, String> {

    public  interface StreakLeaderboardResponse {
        void streakLeaderboardResponse(ArrayList<LeaderboardHelper.UserCountsModel> output);
    }

    public ArrayList<LeaderboardHelper.UserCountsModel> userCounts;

    public StreakLeaderboardResponse delegate;

    public StreakLeaderboardHelper(StreakLeaderboardResponse delegate) {
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(String... params) {

        RealmList<User> users = User.getActivePeers();
        User currentUser = User.getCurrentUser();
        // The current user is appended so they are ranked alongside their peers.
        users.add(currentUser);

        userCounts = new ArrayList<>();

        for (User user : users) {
            // Users missing a first or last name are left off the board entirely.
            if (user.getFirstName() == null || user.getLastName() == null) {
                continue;
            }
            LeaderboardHelper.FilterRange range = LeaderboardHelper.getFilterRange(params[0]);

            ArrayList<String> userHistoryDates = User.getUserHistoryDatesInRange(user.getId(), range);

            int currentStreak;
            int streak = 0;
            // Dates are sorted newest first, and each one is then tried as a streak start. The
            // largest result is kept, so a user with no dates in range scores 0.
            Collections.sort(userHistoryDates, Collections.reverseOrder());

            for(String date : userHistoryDates) {

                currentStreak = StreakHelper.getStreak(userHistoryDates, date , false);

                if (currentStreak > streak) {
                    streak = currentStreak;
                }
            }

            String name = user.getFirstName() + " " +user.getLastName();
            LeaderboardHelper.UserCountsModel input = new LeaderboardHelper.UserCountsModel(
                    name,
                    user.getImageUrl(),
                    streak,
                    0);

            userCounts.add(input);
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        delegate.streakLeaderboardResponse(userCounts);
    }

    @Override
    protected void onProgressUpdate(String... values) {

    }
}
