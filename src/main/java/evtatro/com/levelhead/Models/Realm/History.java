/*
 * Realm model of one completion record: the exercise's four ids, a completedOn string, a rating, a
 * synced flag and selected outro answers. GenerateHistoryList converts parsed Moshi records and
 * drops repeats within the batch. getUserHistory returns a User's stored history list.
 * getOrderedHistory and getHistory return query results sorted newest-first by completedOn, and
 * getHistory is limited to the user id from SharedPreferencesUtil.
 */
package evtatro.com.levelhead.Models.Realm;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.List;

import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;

public class History extends RealmObject {
    @PrimaryKey
   public String _id;
   public String exerciseId;
   public String sessionId;
   public String trackId;
   public String categoryId;
   /**
    * completedOn is stored as text, so the DESCENDING sorts below compare strings. The result
    * follows time order only when every value uses the same sortable format.
    */
   public String completedOn;
   /**
    * GenerateHistoryList sets this to true for every record it builds from Moshi input.
    */
   public boolean synced;
   public double rating;
   public String selectedOutroQuestions;

   public History() {
    }


    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCompletedOn() {
        return completedOn;
    }

    public void setCompletedOn(String completedOn) {
        this.completedOn = completedOn;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public String getSelectedOutroQuestions() {
        return selectedOutroQuestions;
    }

    public void setSelectedOutroQuestions(String selectedOutroQuestions) {
        this.selectedOutroQuestions = selectedOutroQuestions;
    }

    /**
     * selectedOutroQuestions is not copied, so it stays null. Each new record is compared with
     * those already accepted, so the cost grows with the square of the input size.
     */
    public static RealmList <History> GenerateHistoryList(List<MoshiModels.History> moshiHistories){
        RealmList <History> realmHistory = new RealmList<>();

        for (MoshiModels.History moshiHistory: moshiHistories) {
            History history = new History();
            history.set_id(moshiHistory._id);
            history.setRating(moshiHistory.rating);
            boolean injectHistory = true;
            history.setSynced(true);

            history.setCompletedOn(moshiHistory.completedOn);
            history.setExerciseId(moshiHistory.exerciseId);
            history.setSessionId(moshiHistory.sessionId);
            history.setCategoryId(moshiHistory.categoryId);
            history.setTrackId(moshiHistory.trackId);
            // Skip entries that duplicate one already in the list
            for (History item: realmHistory) {
                // Two records count as the same when their four ids are equal ignoring case, their
                // ratings are equal by ==, and their completedOn values are equal or both null;
                // _id is not compared. For example, records "x1" and "x2" with identical ids,
                // rating 4.0 and completedOn keep only "x1". A null id on the new record throws
                // here.
                if(history.getExerciseId().equalsIgnoreCase(item.getExerciseId()) &&
                        history.getSessionId().equalsIgnoreCase(item.getSessionId()) &&
                        history.getTrackId().equalsIgnoreCase(item.getTrackId()) &&
                        history.getCategoryId().equalsIgnoreCase(item.getCategoryId()) &&
                        history.getRating() == item.getRating() &&
                        (history.getCompletedOn() == null ? item.getCompletedOn() == null : history.getCompletedOn().equals(item.getCompletedOn()))){
                    injectHistory = false;
                }
            }
            if(injectHistory){
                realmHistory.add(history);
            }

        }
        return realmHistory;
    }

    /**
     * For a known user this returns the User's own managed list. For an unknown id it returns a
     * new, empty list that is not stored in Realm.
     */
    public static RealmList <History> getUserHistory(String userId){
        RealmHelper realmHelper = new RealmHelper(false);
        Realm realm = realmHelper.getRealm();

        User user = realm.where(User.class)
                .equalTo("id", userId).findFirst();

        if (user != null){
            return user.getHistory();
        } else {
            return new RealmList<>();
        }
    }

    /**
     * Searches all History rows, not one user's, for those whose _id is in ids. For example, ids
     * {"a","b"} return at most those two records, latest completedOn string first.
     */
    public static RealmResults<History> getOrderedHistory(String [] ids){
        RealmHelper realmHelper = new RealmHelper(false);
        Realm realm = realmHelper.getRealm();
        RealmResults <History> orderedHistory = realm.where(History.class).in("_id", ids)
                .findAllSorted("completedOn", Sort.DESCENDING);
        return orderedHistory;
    }

    /**
     * Matches the signed-in user's entries with these four ids; peers' histories are stored in
     * the same table. They are sorted by completedOn string, descending.
     */
    public static RealmResults<History> getHistory(String categoryId, String trackId, String sessionId, String exerciseId){
        RealmHelper realmHelper = new RealmHelper(false);
        Realm realm = realmHelper.getRealm();
        // Matching here uses Realm's case-sensitive equalTo, unlike the ignore-case duplicate
        // check in GenerateHistoryList.
        RealmResults <History> history = getUserHistory(SharedPreferencesUtil.getUserId()).where()
                .equalTo("categoryId", categoryId)
                .equalTo("trackId", trackId)
                .equalTo("sessionId", sessionId)
                .equalTo("exerciseId", exerciseId)
                .findAllSorted("completedOn", Sort.DESCENDING);
        return history;
    }
}
