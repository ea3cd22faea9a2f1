/*
 * Holds a current position in the content tree as category, track, session and exercise ids, plus
 * an earned badge id. GenerateContentState builds the starting position from stored content,
 * passes it to RealmHelper.UpdateContentState, and returns it.
 */
package evtatro.com.levelhead.Models.Realm;

import io.realm.Realm;
import io.realm.RealmObject;

import evtatro.com.levelhead.HelperTasks.RealmHelper;

public class ContentState extends RealmObject {
    private String currentCategoryId;
    private String currentTrackId;
    private String currentSessionId;
    private String currentExerciseId;
    private String earnedBadgeId;

    public ContentState() {
    }

    public String getCurrentCategoryId() {
        return currentCategoryId;
    }

    public void setCurrentCategoryId(String currentCategoryId) {
        this.currentCategoryId = currentCategoryId;
    }

    public String getCurrentTrackId() {
        return currentTrackId;
    }

    public void setCurrentTrackId(String currentTrackId) {
        this.currentTrackId = currentTrackId;
    }

    public String getCurrentSessionId() {
        return currentSessionId;
    }

    public void setCurrentSessionId(String currentSessionId) {
        this.currentSessionId = currentSessionId;
    }

    public String getCurrentExerciseId() {
        return currentExerciseId;
    }

    public void setCurrentExerciseId(String currentExerciseId) {
        this.currentExerciseId = currentExerciseId;
    }

    public String getEarnedBadgeId() {
        return earnedBadgeId;
    }

    public void setEarnedBadgeId(String earnedBadgeId) {
        this.earnedBadgeId = earnedBadgeId;
    }

    /**
     * Each step takes the first stored row in Realm's default order, with no sorting. So this
     * needs at least one Category whose first track, session and exercise all exist. Realm's
     * findFirst returns null when nothing matches, and the next getter would then throw a
     * NullPointerException.
     */
    public static ContentState GenerateContentState(){
        RealmHelper realmHelper = new RealmHelper(false);
        Realm realm = realmHelper.getRealm();
        // Only the four position ids are filled in. earnedBadgeId stays null on a freshly
        // generated state.
        ContentState firstExercise = new ContentState();
        Category category = realm.where(Category.class).findFirst();
        Track track = category.getTracks().where().findFirst();
        Session session =  track.getSessions().where().findFirst();
        Exercise exercise = session.getExercises().where().findFirst();

        firstExercise.setCurrentCategoryId(category.getId());
        firstExercise.setCurrentTrackId(track.getId());
        firstExercise.setCurrentSessionId(session.getId());
        firstExercise.setCurrentExerciseId(exercise.getId());
        realmHelper.UpdateContentState(firstExercise);
        return firstExercise;
    }
}
