/*
 * Stores sessions with their exercises and works out a user's progress through them from stored
 * History entries. GenerateSessionList converts downloaded sessions and keeps each stored
 * session's started flag, so a refresh does not reset progress.
 * GetCompletedExerciseCountForSession counts distinct finished exercises in one session for the
 * current user. sessionIsCompleted checks every exercise of a stored session through
 * Exercise.exerciseIsCompleted. totalSessionsCompleted runs that check once for each distinct
 * session found in a user's history. Sessions are matched by category, track and session id
 * together, since the same session id can appear under different tracks.
 */
package evtatro.com.levelhead.Models.Realm;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.BaseHistoryObject;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;

public class Session extends RealmObject {

    private int order;
    @PrimaryKey
    private String id;
    private String slugId;
    private String title;
    private String imageURL;
    private String introUrl;
    private String introSummary;
    private RealmList<Exercise> exercises;
    private int introDuration;
    /**
     * Local progress flag that the server data does not supply; GenerateSessionList copies it over
     * from the stored copy.
     */
    private boolean hasBegun;

    public Session () {

    }

    public int getOrder () {
        return order;
    }

    public void setOrder (int order) {
        this.order = order;
    }

    public String getTitle () {
        return title;
    }

    public void setTitle (String title) {
        this.title = title;
    }

    public String getImageURL () {
        return imageURL;
    }

    public void setImageURL (String imageURL) {
        this.imageURL = imageURL;
    }

    public String getIntroUrl () {
        return introUrl;
    }

    public void setIntroUrl (String introUrl) {
        this.introUrl = introUrl;
    }

    public String getIntroSummary () {
        return introSummary;
    }

    public void setIntroSummary (String introSummary) {
        this.introSummary = introSummary;
    }

    public int getIntroDuration () {
        return introDuration;
    }

    public void setIntroDuration (int introDuration) {
        this.introDuration = introDuration;
    }

    public String getSlugId () {
        return slugId;
    }

    public void setSlugId (String slugId) {
        this.slugId = slugId;
    }

    public RealmList<Exercise> getExercises () {
        return exercises;
    }

    public void setExercises (RealmList<Exercise> exercises) {
        this.exercises = exercises;
    }

    public String getId () {
        return id;
    }

    public void setId (String id) {
        this.id = id;
    }

    public boolean isHasBegun () {
        return hasBegun;
    }

    public void setHasBegun (boolean hasBegun) {
        this.hasBegun = hasBegun;
    }

    /**
     * Builds unmanaged sessions from the nested id objects of the downloaded list, with order
     * taken from the outer wrapper. Each session starts with hasBegun false, unless a stored
     * session with the same id says otherwise. The input list must not be null.
     */
    public static RealmList<Session> GenerateSessionList(List<MoshiModels.Session> jsonObjects)
    {
        RealmHelper helper = new RealmHelper(false);
        Realm realm = helper.getRealm();

        RealmList<Session> finalList = new RealmList<Session>();

        for(MoshiModels.Session sessionObj : jsonObjects)
        {
            Session session = new Session();
            session.setTitle(sessionObj.id.title);
            session.setSlugId(sessionObj.id.slugId);
            session.setImageURL(sessionObj.id.imageURL);
            session.setIntroDuration(sessionObj.id.introDuration);
            session.setIntroSummary(sessionObj.id.introSummary);
            session.setIntroUrl(sessionObj.id.introUrl);
            session.setOrder(sessionObj.order);
            session.setId(sessionObj.id.id);
            session.setHasBegun(false);

            // keep the started flag of a session that is already stored
            Session sessionTemp = realm.where(Session.class).equalTo("id", sessionObj.id.id).findFirst();
            if (sessionTemp != null) {
                session.setHasBegun(sessionTemp.isHasBegun());
            }

            RealmList<Exercise> exerciseRealmList = new RealmList<Exercise>();

            // The nested exercises list must be non-null because size is called on it; when it is
            // empty, the session gets an empty RealmList, not null.
            if (sessionObj.id.exercises.size() > 0) {
                exerciseRealmList = Exercise.GenerateExerciseList(sessionObj.id.exercises);
            }
            session.setExercises(exerciseRealmList);

            finalList.add(session);
        }

        return finalList;
    }

    /**
     * Walks the current user's history, keeps entries whose category, track and session ids match
     * the arguments, and counts each exercise id once. For example, entries for exercise A, A and
     * B in the matching session give a count of 2. It returns 0 when there is no current user. The
     * duplicate check is a linear scan of the entries already counted.
     */
    public static int GetCompletedExerciseCountForSession (String sessionId, String trackId, String categoryId) {

        RealmHelper helper = new RealmHelper(false);
        Realm realm = helper.getRealm();
        BaseHistoryObject historyObject;
        ArrayList<BaseHistoryObject> list = new ArrayList<>();
        User currentUser = User.getCurrentUser();
        RealmList<History> userHistory;


        int count = 0;

        if (currentUser != null) {
            userHistory = currentUser.getHistory();

            count = 0;

            for (History entry : userHistory) {
                boolean valid = true;
                historyObject = new BaseHistoryObject(entry.getExerciseId(),entry.getSessionId(),entry.getTrackId(),entry.getCategoryId());

                // Ids are compared case-insensitively here, and a mismatch on any of the three
                // drops the entry. Each id in the history must be non-null for these calls.
                if (!historyObject.getCategoryId().equalsIgnoreCase(categoryId) || !historyObject.getTrackId().equalsIgnoreCase(trackId) || !historyObject.getSessionId().equalsIgnoreCase(sessionId))
                {
                    valid = false;
                }

                // count each exercise only once
                if (valid) {
                    for (BaseHistoryObject countedObject : list) {
                        if (historyObject.getCategoryId().equalsIgnoreCase(countedObject.getCategoryId()) && historyObject.getTrackId().equalsIgnoreCase(countedObject.getTrackId()) && historyObject.getSessionId().equalsIgnoreCase(countedObject.getSessionId()) && historyObject.getExerciseId().equalsIgnoreCase(countedObject.getExerciseId())) {
                            valid = false;
                        }
                    }
                }

                if (valid) {
                    // Remembering the counted entry lets later repeats of the same exercise id be
                    // rejected by the loop above.
                    count++;
                    list.add(historyObject);
                }

            }

            return count;
        }

        return 0;
    }

    /**
     * A session counts as completed only if it is stored, the user has at least one history entry
     * for this category, track and session, and every exercise passes
     * Exercise.exerciseIsCompleted. For example, 3 exercises with 2 completed give completedCount
     * 2, which is less than 3, so the method returns false.
     */
    public static boolean sessionIsCompleted (String categoryId, String trackId, String sessionId, String userId) {
        RealmHelper helper = new RealmHelper(false);
        Realm realm = helper.getRealm();
        RealmList<History> sessionHistory = History.getUserHistory(userId);

        int exerciseCount;
        int completedCount = 0;

        Session session = realm.where(Session.class).equalTo("id", sessionId).findFirst();

        boolean userCompletedExercise = false;

        if (session != null) {
            for (History h : sessionHistory) {
                // These comparisons are exact and case-sensitive, unlike the case-insensitive
                // matching in GetCompletedExerciseCountForSession.
                if (h.getCategoryId().equals(categoryId) && h.getTrackId().equals(trackId) && h.getSessionId().equals(sessionId)) {
                    userCompletedExercise = true;
                }
            }

            if (userCompletedExercise) {

                exerciseCount = session.getExercises().size();

                if (exerciseCount > 0) {
                    for (Exercise e : session.getExercises()) {
                        if (Exercise.exerciseIsCompleted(categoryId, trackId, sessionId, e.getId(), userId)) {
                            completedCount++;
                        }
                    }
                    // Each exercise is checked once, so completedCount cannot exceed
                    // exerciseCount; reaching it means all exercises are done.
                    if (completedCount >= exerciseCount) {
                        return true;
                    }
                }
                else {
                    // A session with no exercises counts as completed as soon as any history entry
                    // for it exists.
                    return true;
                }

            }
        }

        return false;
    }

    /**
     * Returns 0 for an unknown user id. Otherwise it counts distinct category, track and session
     * triples in the user's history that sessionIsCompleted accepts. For example, five entries
     * spread over sessions S1 and S2 produce two keys, so there are at most two checks and a
     * result of at most 2.
     */
    public static int totalSessionsCompleted (String userId) {
        RealmHelper helper = new RealmHelper(false);
        Realm realm = helper.getRealm();

        User user = realm.where(User.class).equalTo("id", userId).findFirst();

        if (user != null) {
            RealmList<History> subHistory = user.getHistory();
            ArrayList<String> sessionIds = new ArrayList<>();
            String key;
            int completed = 0;

            for (History h : subHistory) {
                // Joining the three ids lets one lookup deduplicate a session across all of its
                // history entries, so each session is counted at most once.
                key = h.getCategoryId() + "-" + h.getTrackId() + "-" + h.getSessionId();

                if (sessionIds.indexOf(key) == -1) {
                    sessionIds.add(key);

                    // sessionIsCompleted reloads the whole user history on every call, so the cost
                    // grows with the number of distinct sessions times the history size.
                    if (sessionIsCompleted(h.getCategoryId(), h.getTrackId(), h.getSessionId(), userId)) {
                        completed++;
                    }
                }
            }

            return completed;
        }

        return 0;
    }

    /**
     * Looks up by primary key and returns null when no session with this id is stored.
     */
    public static Session getSessionById(String sessionId)
    {
        RealmHelper helper = new RealmHelper(false);
        Realm realm = helper.getRealm();

        return realm.where(Session.class).equalTo("id", sessionId).findFirst();
    }
}
