/*
 * Counts, in the background, how many stickers each user received and sent within a time range.
 * The range is chosen by the first task parameter, and the users are the active peers plus the
 * current user. Users without both a first and a last name are skipped. Counts are built in a map
 * keyed by user id, then turned into a list that is handed to the delegate on the main thread. The
 * list follows the map's iteration order, so it is not sorted.
 */
package evtatro.com.levelhead.HelperTasks;

import android.os.AsyncTask;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import evtatro.com.levelhead.Models.Realm.SentStickerHistory;
import evtatro.com.levelhead.Models.Realm.StickerHistory;
import evtatro.com.levelhead.Models.Realm.User;

public class StickerLeaderboardHelper extends AsyncTask<String, String, String> {

    /**
     * Filled in doInBackground and read in onPostExecute. AsyncTask runs onPostExecute after
     * doInBackground returns, so the list is complete when it is read.
     */
    public ArrayList<LeaderboardHelper.UserCountsModel> userCounts;
    public StickerLeaderboardResponse delegate = null;

    public interface StickerLeaderboardResponse {
        void stickerLeaderboardResponse(ArrayList<LeaderboardHelper.UserCountsModel> output);
    }

    public StickerLeaderboardHelper(StickerLeaderboardResponse response) {
        delegate = response;
    }

    @Override
    protected String doInBackground(String[] params) {

        RealmList<User> myPeers = User.getActivePeers();
        myPeers.add(User.getCurrentUser());
        userCounts = new ArrayList<>();
        HashMap<String, LeaderboardHelper.StickerCountsModel> tempCounts = new HashMap<>();
        // params[0] must be present; executing with no parameters throws
        // ArrayIndexOutOfBoundsException here.
        LeaderboardHelper.FilterRange timeRange = LeaderboardHelper.getFilterRange(params[0]);

        for (User peer : myPeers) {

            if (peer.getFirstName() != null && peer.getLastName() != null) {

                RealmList<StickerHistory> peerStickerHistory = peer.getStickerHistory();
                String userName = peer.getFirstName() + " " + peer.getLastName();

                // Check if that user exists in the tempCount object //
                if (tempCounts.containsKey(peer.getId()) == false)
                    tempCounts.put(peer.getId(), new LeaderboardHelper.StickerCountsModel(userName, peer.getImageUrl(), 0, 0));

                // Each received entry whose date falls in the range adds one; for example, three
                // stickers in range and one outside give a receive count of 3.
                for (StickerHistory thisHistory : peerStickerHistory) {
                    if (LeaderboardHelper.isDateInRange(thisHistory.getDate(), timeRange)) {
                        LeaderboardHelper.StickerCountsModel thisUser = tempCounts.get(peer.getId());
                        thisUser.recieveCount += 1;
                        tempCounts.put(peer.getId(), thisUser);
                    }
                }

                RealmList<SentStickerHistory> sentStickerHistory = peer.getSentStickerHistory();
                for (SentStickerHistory sent : sentStickerHistory) {
                    if (LeaderboardHelper.isDateInRange(sent.getDate(), timeRange)) {
                        LeaderboardHelper.StickerCountsModel thisUser = tempCounts.get(peer.getId());
                        thisUser.sentCount += 1;
                        tempCounts.put(peer.getId(), thisUser);
                    }
                }

            }

        }

        // Turns each map entry into a UserCountsModel, passing sentCount before recieveCount.
        for (Map.Entry<String, LeaderboardHelper.StickerCountsModel> entry : tempCounts.entrySet()) {

            LeaderboardHelper.StickerCountsModel thisUser = entry.getValue();

            LeaderboardHelper.UserCountsModel u = new LeaderboardHelper.UserCountsModel(thisUser.userName, thisUser.imageUrl, thisUser.sentCount, thisUser.recieveCount);

            userCounts.add(u);

        }


        return null;
    }

    @Override
    protected void onProgressUpdate(String[] values) {

    }

    @Override
    protected void onPostExecute(String result) {

        // The delegate must be non-null, since it is called without a check.
        delegate.stickerLeaderboardResponse(userCounts);

    }
}
