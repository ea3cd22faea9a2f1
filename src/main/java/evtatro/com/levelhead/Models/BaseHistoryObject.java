/*
 * Holds the four ids that place an exercise within its session, track and category. They are set
 * only through the constructor and read through getters, with no setters, so each instance keeps
 * the values it was built with.
 */
package evtatro.com.levelhead.Models;

public class BaseHistoryObject {

    private String exerciseId;
    private String sessionId;
    private String trackId;
    private String categoryId;

    public BaseHistoryObject (String exerciseId, String sessionId, String trackId, String categoryId) {

        this.exerciseId = exerciseId;
        this.sessionId = sessionId;
        this.trackId = trackId;
        this.categoryId =categoryId;

    }

    public String getExerciseId() {
        return exerciseId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
