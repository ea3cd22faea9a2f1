/*
 * Realm model of a favorited exercise, identified by its category, track, session and exercise ids
 * plus a display order. GenerateFavoritesList turns parsed Moshi favorites into standalone
 * objects. isFavorited checks stored Favorite rows for an exact four-id match.
 */
package evtatro.com.levelhead.Models.Realm;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.List;

import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;

public class Favorite extends RealmObject {
    private int order;
    private String exerciseId;
    private String sessionId;
    private String trackId;
    private String categoryId;
    private String slugId;

    public Favorite() {
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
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

    public String getSlugId() {
        return slugId;
    }

    public void setSlugId(String slugId) {
        this.slugId = slugId;
    }
    /**
     * Keeps input order and any duplicates. slugId is never copied, so generated favorites have a
     * null slugId. A null input list throws when the loop starts.
     */
    public static RealmList<Favorite> GenerateFavoritesList(List<MoshiModels.Favorites> inputFavorites){
        RealmList <Favorite> realmFavorites = new RealmList<>();

        for (MoshiModels.Favorites moshiFavorite: inputFavorites) {
          Favorite favorite = new Favorite();
          favorite.setOrder(moshiFavorite.order);
          favorite.setCategoryId(moshiFavorite.categoryId);
          favorite.setExerciseId(moshiFavorite.exerciseId);
          favorite.setSessionId(moshiFavorite.sessionId);
          favorite.setTrackId(moshiFavorite.trackId);

          realmFavorites.add(favorite);
        }
        return realmFavorites;
    }

    /**
     * The query covers the whole Favorite table with no user filter. It returns true as soon as
     * one or more rows match all four ids with Realm's default case-sensitive equalTo. Duplicate
     * rows still give true.
     */
    public static boolean isFavorited(String exerciseId, String sessionId, String trackId, String categoryId){
        RealmHelper realmHelper = new RealmHelper(false);
        Realm realm = realmHelper.getRealm();
        boolean result = false;
        RealmResults <Favorite> favorites = realm.where(Favorite.class)
                .equalTo("exerciseId", exerciseId)
                .equalTo("sessionId", sessionId)
                .equalTo("trackId", trackId)
                .equalTo("categoryId", categoryId).findAll();
        if (favorites.size() > 0){
            result = true;
        }
        return result;
    }
}
