/*
 * Realm model of one exercise, keyed by id, with ordered intro steps, content items and an outro
 * question. GenerateExerciseList turns parsed Moshi exercises into standalone Exercise objects and
 * hands the nested lists to IntroStep and Content. exerciseIsCompleted and totalExercisesCompleted
 * decide completion by matching a user's History entries on category, track, session and exercise
 * ids. getExcerciseById reads a stored exercise back by its key.
 */
package evtatro.com.levelhead.Models.Realm;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;

public class Exercise extends RealmObject {
    @PrimaryKey
    private String id;
    private String summary;
    private String slugId;
    private String title;
    private String posture;
    private RealmList <IntroStep> introSteps;
    private OutroQuestion outroQuestions;
    private String outroSummary;
    private String  exerciseType;
    private RealmList <Content> contents;
    private int order;

    public Exercise() {
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }


    public String getPosture() {
        return posture;
    }

    public void setPosture(String posture) {
        this.posture = posture;
    }

    public String getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(String exerciseType) {
        this.exerciseType = exerciseType;
    }

    public String getSlugId() {
        return slugId;
    }

    public void setSlugId(String slugId) {
        this.slugId = slugId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RealmList<Content> getContents() {
        return contents;
    }

    public void setContents(RealmList<Content> contents) {
        this.contents = contents;
    }

    public RealmList<IntroStep> getIntroSteps() {
        return introSteps;
    }

    public void setIntroSteps(RealmList<IntroStep> introSteps) {
        this.introSteps = introSteps;
    }

    public String getOutroSummary() {
        return outroSummary;
    }

    public void setOutroSummary(String outroSummary) {
        this.outroSummary = outroSummary;
    }

    public OutroQuestion getOutroQuestions() {
        return outroQuestions;
    }

    public void setOutroQuestions(OutroQuestion outroQuestions) {
        this.outroQuestions = outroQuestions;
    }

    /**
     * Most fields come from the nested moshiExercise.id object, but order comes from the outer
     * wrapper. outroQuestions and outroSummary are not set here, so they stay null. Output order
     * follows input order.
     */
    public static RealmList <Exercise> GenerateExerciseList(List<MoshiModels.Exercise> inputExercise){
        RealmHelper realmHelper = new RealmHelper(false);
        Realm realm = realmHelper.getRealm();

        RealmList <Exercise> exercisesList = new RealmList<>();
        for (MoshiModels.Exercise moshiExercise: inputExercise) {

            Exercise exercise = new Exercise();
            exercise.setTitle(moshiExercise.id.title);
            exercise.setOrder(moshiExercise.order);
            exercise.setId(moshiExercise.id.id);
            exercise.setExerciseType(moshiExercise.id.exerciseType);
            exercise.setPosture(moshiExercise.id.posture);
            exercise.setSlugId(moshiExercise.id.slugId);
            exercise.setSummary(moshiExercise.id.summary);


            // These empty lists are the defaults. An input with a null or empty introSteps or
            // contents list therefore still gets non-null lists, not null fields.
            RealmList <IntroStep> introSteps = new RealmList<>();
            RealmList <Content> contents = new RealmList<>();


            if(moshiExercise.id.introSteps != null && moshiExercise.id.introSteps.size() > 0){
                introSteps = IntroStep.GenerateIntroStepsList(moshiExercise.id.introSteps);
            }
            if(moshiExercise.id.contents != null && moshiExercise.id.contents.size() > 0){
                contents = Content.GenerateContentList(moshiExercise.id.contents);
            }
            exercise.setIntroSteps(introSteps);
            exercise.setContents(contents);

            exercisesList.add(exercise);
        }
        return exercisesList;
    }

    /**
     * Uses case-sensitive equals on all four ids and keeps scanning after a match. An unknown user
     * gets an empty list, so the answer is false. Each stored entry must have non-null ids,
     * because equals is called on the entry's values.
     */
    public static boolean exerciseIsCompleted(String categoryId, String trackId, String sessionId, String exerciseId, String userId){
        RealmList<History> history = History.getUserHistory(userId);
        boolean result = false;
        if (history != null){
            for (History item: history) {
                if (item.getCategoryId().equals(categoryId) && item.getTrackId().equals(trackId) && item.getSessionId().equals(sessionId) && item.getExerciseId().equals(exerciseId)){
                    result = true;
                }
            }
        }
      return result;
    }

    /**
     * Returns 0 when no User has this id. Each key is built from an entry in this same user's
     * history, so exerciseIsCompleted finds at least that entry. The count therefore equals the
     * number of distinct id combinations.
     */
    public static int totalExercisesCompleted(String userId){
        RealmHelper realmHelper = new RealmHelper(false);
        Realm realm = realmHelper.getRealm();
        int result = 0;
        User user = realm.where(User.class)
                .equalTo("id", userId).findFirst();
        if (user != null){
            // Count each category/track/session/exercise combination only once
            ArrayList <String> idsArray = new ArrayList<>();
            for (History item: user.getHistory()) {
                // Example: ids c1, t2, s3 and e4 give the key "c1-t2-s3-e4". Two entries for the
                // same exercise produce the same key and add only 1.
                String exerciseString =  item.getCategoryId()+"-"+item.getTrackId()+"-"+item.getSessionId()+"-"+item.getExerciseId();
                // indexOf does a linear search of the keys seen so far. A history of A, A, B
                // therefore yields 2.
                if (idsArray.indexOf(exerciseString) == -1){
                    idsArray.add(exerciseString);
                    boolean complete = exerciseIsCompleted(item.getCategoryId(), item.getTrackId(), item.getSessionId(), item.getExerciseId(), userId);
                    if(complete){
                        result++;
                    }

                }
            }
        }
        return result;
    }

    /**
     * Returns null when no stored Exercise has this id. Because id is the primary key, at most one
     * row can match.
     */
    public static Exercise getExcerciseById(String id) {
        RealmHelper realmHelper = new RealmHelper(false);
        Realm realm = realmHelper.getRealm();
       return realm.where(Exercise.class).equalTo("id", id).findFirst();
    }

}
