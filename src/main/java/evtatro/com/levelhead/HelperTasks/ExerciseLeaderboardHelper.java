package evtatro.com.levelhead.HelperTasks;

import android.os.AsyncTask;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;

import evtatro.com.levelhead.Models.Realm.History;
import evtatro.com.levelhead.Models.Realm.User;

/**
 * Builds per-user exercise counts off the UI thread and hands them to the delegate on the UI
 * thread. messages[0] is the filter name passed to getFilterRange.
 */
public class ExerciseLeaderboardHelper extends AsyncTask<String, String, String> {

    public ExerciseLeaderboardResponse delegate;

    public ArrayList<LeaderboardHelper.UserCountsModel> userCounts;

    public ExerciseLeaderboardHelper(ExerciseLeaderboardResponse delegate) {
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(String... messages) {

        // Get all of the active peers
        RealmList<User> usersList = User.getActivePeers();

        // Add current user to the list
        usersList.add(User.getCurrentUser());

        userCounts = new ArrayList<LeaderboardHelper.UserCountsModel>();

        // Figure out how they should be filtered
        LeaderboardHelper.FilterRange filterRange = LeaderboardHelper.getFilterRange(messages[0]);

        // For each of the peers in their list
        for (User peer : usersList) {

            // Skip users without a full name
            if (peer.getFirstName() == null || peer.getLastName() == null) {
                // A user missing either name is left out entirely, so fewer rows than users can
                // come back.
                continue;
            }

            // Iterate through all of their history objects and count the
            // unique category/track/session/exercise combinations
            RealmList<History> history = peer.getHistory();
            HashMap<String, Integer> totalCounts = new HashMap<String, Integer>();
            int allExercisesCompleted = 0;

            for (History item : history) {

                // Check if this item falls within their date range
                if (LeaderboardHelper.isDateInRange(item.getCompletedOn(), filterRange)) {

                    // This counts every in-range completion, repeats included, and becomes
                    // secondMetric. totalCounts.size() counts distinct exercises and becomes
                    // firstMetric. For example, exercise A done twice and B once gives 2 distinct
                    // and 3 total.
                    allExercisesCompleted++;

                    // Key identifying this unique exercise
                    String uniqueExercise = item.getCategoryId() + "-" + item.getTrackId() + "-" + item.getSessionId() + "-" + item.getExerciseId();

                    // If we already have a count of this exercise
                    if (totalCounts.containsKey(uniqueExercise)) {
                        // Increment the current value by 1
                        int currentCount = totalCounts.get(uniqueExercise);
                        totalCounts.put(uniqueExercise, currentCount + 1);

                    } else {
                        // Else this is the first event of this created history
                        totalCounts.put(uniqueExercise, 1);
                    }
                }
            }

            // Build up the complete users name
            String fullName = peer.getFirstName() + " " + peer.getLastName();

            // Now create the user counts model
            LeaderboardHelper.UserCountsModel userCount = new LeaderboardHelper.UserCountsModel(fullName, peer.getImageUrl(), totalCounts.size(), allExercisesCompleted);
            userCounts.add(userCount);
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(String... messages) {
    }

    @Override
    protected void onPostExecute(String result) {

        // userCounts is always set by doInBackground before this runs.
        delegate.exerciseLeaderboardResponse(userCounts);
    }

    public interface ExerciseLeaderboardResponse {
        void exerciseLeaderboardResponse(ArrayList<LeaderboardHelper.UserCountsModel> userCounts);
    }
}
