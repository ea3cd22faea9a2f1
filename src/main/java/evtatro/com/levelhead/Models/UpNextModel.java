/*
 * A plain holder for one up-next card: a type string, the category, track, session and exercise it
 * points to, a button label, and whether the intro video was seen. It has only a no-argument
 * constructor, so callers fill it through setters. Every reference starts null and the flag starts
 * false.
 */
package evtatro.com.levelhead.Models;

import evtatro.com.levelhead.Models.Realm.Category;
import evtatro.com.levelhead.Models.Realm.Exercise;
import evtatro.com.levelhead.Models.Realm.Session;
import evtatro.com.levelhead.Models.Realm.Track;

/**
 * One up-next card: its type ("exercise", "video", ...) and the content it points to.
 */
public class UpNextModel {
    private String type;
    private Category category;
    private Track track;
    private Session session;
    private Exercise exercise;
    private String buttonText;
    /**
     * False until set, so a new model reads as not having seen the intro video.
     */
    private boolean hasSeenIntroVideo;

    public UpNextModel() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public Exercise getExercise() {
        return exercise;
    }

    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public boolean getHasSeenIntroVideo() {
        return hasSeenIntroVideo;
    }

    public void setHasSeenIntroVideo(boolean hasSeenIntroVideo) {
        this.hasSeenIntroVideo = hasSeenIntroVideo;
    }
}
