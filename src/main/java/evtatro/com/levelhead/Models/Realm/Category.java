/*
 * Realm-persisted category with its tracks, plus static helpers that build categories from parsed
 * server data and query the Realm returned by RealmHelper. GenerateCategoryList turns each
 * MoshiModels.Category into a Category and hands its tracks to Track.GenerateTrackList. Completion
 * is worked out bottom up: totalCategoriesCompleted walks a user's history and calls
 * categoryIsCompleted once per distinct category. categoryIsCompleted in turn asks
 * Track.trackIsCompleted about every track in that category.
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

/**
 * Realm object for Category content
 */

public class Category extends RealmObject {

    /**
     * Tracks belonging to this category; completion checks count over this list, so its size sets
     * how many tracks must be done.
     */
    private RealmList<Track> tracks;
    @PrimaryKey
    private String id;
    private String slugId;
    private String title;
    private String tintColor;
    private String icon;
    private String iconMono;
    private int order;

    // getters and setters
    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTintColor() { return tintColor; }
    public void setTintColor(String tintColor) { this.tintColor = tintColor; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public RealmList<Track> getTracks() { return tracks; }
    public void setTracks(RealmList<Track> tracks) { this.tracks = tracks; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getIconMono() { return iconMono; }
    public void setIconMono(String iconMono) { this.iconMono = iconMono; }
    public String getSlugId() { return slugId; }
    public void setSlugId(String slugId) { this.slugId = slugId; }

    /**
     * Generates a RealmList of Category objects from a List<MoshiModels.Category>
     */
    public static RealmList<Category> GenerateCategoryList(List<MoshiModels.Category> categories) {
        Realm realm = new RealmHelper(false).getRealm();
        RealmList <Category> list = new RealmList<>();
        for (MoshiModels.Category category : categories) {
            // Built unmanaged with new, so nothing here writes to Realm; the caller decides
            // whether to persist the list.
            Category realmCategory = new Category();
            realmCategory.setTintColor(category.id.tintColor);
            realmCategory.setOrder(category.order);
            realmCategory.setTitle(category.id.title);
            realmCategory.setId(category.id.id);
            RealmList<Track> tracks = new RealmList<>();
            // A missing or empty tracks list keeps the empty RealmList created above.
            if(category.id.tracks != null && category.id.tracks.size() > 0) {
                tracks = Track.GenerateTrackList(category.id.tracks);
            }
            realmCategory.setTracks(tracks);
            list.add(realmCategory);
        }
        return list;
    }

    /**
     * Checks if a category is completed for a particular user
     */
    public static boolean categoryIsCompleted (String categoryId, String userId) {
        // The category must exist in Realm whenever the user has history, because the loop below
        // calls getId on this result.
        Category category = new RealmHelper(false).getRealm().where(Category.class).equalTo("id", categoryId).findFirst();
        RealmList<History> checkHistory = History.getUserHistory(userId);
        boolean categoryIsDone = false;
        if(checkHistory != null) {
            // Scans the whole history without stopping early; any entry for this category is
            // enough to go on to the per-track check.
            for(History historyObject : checkHistory) {
                if(historyObject.getCategoryId().equals(category.getId())) {
                    categoryIsDone = true;
                }
            }
            if(categoryIsDone) {
                int total = category.getTracks().size();
                int count = 0;
                for (Track track : category.getTracks()) {
                    if(Track.trackIsCompleted(categoryId, track.getId(), userId)) {
                        count++;
                    }
                }
                // Returns true only when every track reports completion. For example, 3 tracks
                // with 3 done gives 3 >= 3 and true, while 2 done gives 2 < 3 and false. A
                // category with no tracks but one history entry gives 0 >= 0, so it counts as
                // completed.
                if(count >= total) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gets a count of all the completed categories for a particular user
     */
    public static int totalCategoriesCompleted(String userId) {
        Realm realm = new RealmHelper(false).getRealm();
        User user = realm.where(User.class).equalTo("id", userId).findFirst();
        int total = 0;
        // An unknown user id gives 0.
        if(user != null) {
            ArrayList<String> categoryIdList = new ArrayList<>();
            for (History historyObject : user.getHistory()) {
                // Uses the list as a seen-set, so history ids A, A, B lead to just two
                // categoryIsCompleted calls, one for A and one for B.
                if (categoryIdList.indexOf(historyObject.getCategoryId()) == -1) {
                    categoryIdList.add(historyObject.getCategoryId());
                    if (categoryIsCompleted(historyObject.getCategoryId(), userId)) {
                        total++;
                    }
                }
            }
        }
        return total;
    }

    /**
     * Gets a category object by its id
     */
    public static Category getCategoryById(String categoryId) {
        // findFirst yields null when no category has this id.
        Category category = new RealmHelper(false).getRealm().where(Category.class)
                .equalTo("id", categoryId)
                .findFirst();
        return category;
    }

    /**
     * Gets all the categories from Realm
     */
    public static RealmResults<Category> getAllCategories() {
        Realm realm = new RealmHelper(false).getRealm();
        // Returns live results ordered by the order field, smallest first.
        return realm.where(Category.class).findAllSorted("order", Sort.ASCENDING);
    }
}
