/*
 * Stores in Realm a track made of ordered Sessions, plus display fields and a Badge, with static
 * helpers. GenerateTrackList maps Moshi tracks, most of whose fields sit under a nested id object,
 * into unmanaged Tracks; their sessions are built by Session.GenerateSessionList. Progress helpers
 * combine a user's History entries with stored tracks. trackIsCompleted checks each session
 * through Session.sessionIsCompleted, and totalTracksCompleted runs it once for each distinct
 * category and track pair in a user's history.
 */
package evtatro.com.levelhead.Models.Realm;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;

public class Track extends RealmObject {
    public Track() {
    }

    @PrimaryKey
    private String id;
    private String slugId;
    private String title;
    private String summary;
    private String badgeSlug;
    private String imageURL;
    private String iconURL;
    private String iconMonoURL;
    private String introVideoURL;
    private String introImageURL;
    private String nextImageURL;
    private String tintColor;
    /**
     * Sort key for getOrderedTracks, lowest first.
     */
    private int order;
    private RealmList<Session> sessions;
    /**
     * GenerateTrackList never sets this; it copies only badgeSlug, so the badge is linked
     * elsewhere if at all.
     */
    private Badge badge;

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

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public String getIconMonoURL() {
        return iconMonoURL;
    }

    public void setIconMonoURL(String iconMonoURL) {
        this.iconMonoURL = iconMonoURL;
    }

    public String getIntroVideoURL() {
        return introVideoURL;
    }

    public void setIntroVideoURL(String introVideoURL) {
        this.introVideoURL = introVideoURL;
    }

    public String getIntroImageURL() {
        return introImageURL;
    }

    public void setIntroImageURL(String introImageURL) {
        this.introImageURL = introImageURL;
    }

    public String getNextImageURL() {
        return nextImageURL;
    }

    public void setNextImageURL(String nextImageURL) {
        this.nextImageURL = nextImageURL;
    }

    public String getTintColor() { return tintColor; }

    public void setTintColor(String tintColor) {
        this.tintColor = tintColor;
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

    public RealmList<Session> getSessions() {
        return sessions;
    }

    public void setSessions(RealmList<Session> sessions) {
        this.sessions = sessions;
    }

    public String getBadgeSlug() {
        return badgeSlug;
    }

    public void setBadgeSlug(String badgeSlug) {
        this.badgeSlug = badgeSlug;
    }

    public Badge getBadge() {
        return badge;
    }

    public void setBadge(Badge badge) {
        this.badge = badge;
    }

    /**
     * Only order is read from the outer Moshi object, and every other field from its nested id
     * object. Output keeps input order, and the objects stay unmanaged until a caller stores them.
     */
    public static RealmList<Track> GenerateTrackList(List<MoshiModels.Track> tracks) {
        new RealmHelper(false).getRealm();
        RealmList<Track> list = new RealmList<>();
        for (MoshiModels.Track track : tracks) {
            Track newTrack = new Track();
            newTrack.setOrder(track.order);
            newTrack.setTitle(track.id.title);
            newTrack.setTintColor(track.id.tintColor);
            newTrack.setId(track.id.id);
            newTrack.setIconMonoURL(track.id.iconMonoURL);
            newTrack.setImageURL(track.id.imageURL);
            newTrack.setIconURL(track.id.iconURL);
            newTrack.setIntroImageURL(track.id.introImageUrl);
            newTrack.setIntroVideoURL(track.id.introVideoUrl);
            newTrack.setNextImageURL(track.id.nextImageUrl);
            newTrack.setSlugId(track.id.slugId);
            newTrack.setBadgeSlug(track.id.badgeSlug);
            newTrack.setSummary(track.id.summary);

            // Starts as an empty list, so a track whose source has no sessions still gets a
            // non-null session list.
            RealmList<Session> sessions = new RealmList<>();
            if (track.id.sessions.size() > 0) {
                sessions = Session.GenerateSessionList(track.id.sessions);
            }

            newTrack.setSessions(sessions);

            list.add(newTrack);
        }

        return list;
    }

    /**
     * Reads the current user's History and counts every entry whose category and track ids match
     * without case, duplicates included. For example, three entries for c1/t1 give 3; no current
     * user gives 0.
     */
    public static int GetCompletedSessionsCountForTrack(String categoryId, String trackId) {
        User user = User.getCurrentUser();
        int count = 0;

        if (user != null) {
            for (History h : user.getHistory()) {
                if (h.getCategoryId().equalsIgnoreCase(categoryId) && h.getTrackId().equalsIgnoreCase(trackId)) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Counts the sessions linked to the stored track, not the sessions a user has completed.
     */
    public static int getSessionsCount(String trackId) {
        Realm realm = new RealmHelper(false).getRealm();
        Track dbTrack = realm.where(Track.class).equalTo("id", trackId).findFirst();

        // A track that is not stored has no sessions to count
        return dbTrack != null ? dbTrack.getSessions().size() : 0;
    }

    /**
     * Returns false when the track is not stored. When the peer's history has any entry for this
     * category and track (compared case-sensitively), the track counts as completed once every
     * session passes Session.sessionIsCompleted; for example 4 of 4 gives true and 3 of 4 gives
     * false.
     */
    public static boolean trackIsCompleted(String categoryId, String trackId, String peerId) {
        Realm realm = new RealmHelper(false).getRealm();
        RealmList<History> history = History.getUserHistory(peerId);
        boolean isUserInHistory = false;
        Track dbTrack = realm.where(Track.class).equalTo("id", trackId).findFirst();

        if (dbTrack != null) {
            // Only sets a flag; a single match anywhere in the history is enough.
            for (History h : history) {
                if (h.getCategoryId().equals(categoryId) && h.getTrackId().equals(trackId)) {
                    isUserInHistory = true;
                }
            }

            if (isUserInHistory) {
                int totalSessions = dbTrack.getSessions().size();

                int completeSessions = 0;

                for (Session s : dbTrack.getSessions()) {
                    if (Session.sessionIsCompleted(categoryId, trackId, s.getId(), peerId)) {
                        completeSessions++;
                    }
                }

                // With zero sessions 0 >= 0 holds, so an empty track found in history counts as
                // completed.
                if (completeSessions >= totalSessions) {
                    return true;
                }

            } else {
                // A track whose first session has no exercises counts as completed
                if (dbTrack.getSessions().size() > 0 && dbTrack.getSessions().get(0).getExercises().size() == 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns 0 for an unknown user; otherwise it counts the distinct category and track pairs in
     * the user's history that trackIsCompleted accepts.
     */
    public static int totalTracksCompleted(String userId) {
        Realm realm = new RealmHelper(false).getRealm();
        int total = 0;
        User user = realm.where(User.class).equalTo("id", userId).findFirst();
        if (user != null) {

            List<String> completedTracks = new ArrayList<>();
            boolean isCompleted = false;

            for (History h : user.getHistory()) {

                // Combined key, so history c1/t1, c1/t1, c1/t2 leads to just two trackIsCompleted
                // calls.
                String trackId = h.getCategoryId() + "-" + h.getTrackId();

                if (completedTracks.indexOf(trackId) == -1) {

                    completedTracks.add(trackId);

                    isCompleted = Track.trackIsCompleted(h.getCategoryId(), h.getTrackId(), userId);

                    if (isCompleted) {
                        total++;
                    }
                }

            }
        }

        return total;
    }

    /**
     * Live results from the Realm opened here, sorted by the order field.
     */
    public static RealmResults<Track> getOrderedTracks() {
        Realm realm = new RealmHelper(false).getRealm();

        return realm.where(Track.class).findAllSorted("order", Sort.ASCENDING);
    }

    /**
     * Returns null when no track has this id.
     */
    public static Track getTrackById(String trackId) {
        Realm realm = new RealmHelper(false).getRealm();
        return realm.where(Track.class).equalTo("id", trackId).findFirst();
    }
}
