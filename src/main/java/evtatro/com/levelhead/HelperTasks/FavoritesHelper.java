package evtatro.com.levelhead.HelperTasks;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.Models.Realm.Favorite;

/**
 * Wraps one exercise's favorite state. Everything is read once in the constructor.
 */
public class FavoritesHelper {

    RealmHelper rh;
    Realm realm;
    Context context;
    String sessionId;
    String exerciseId;
    String trackId;
    String categoryId;
    boolean clearFavorites;
    API api;

    Favorite thisFavorite;
    RealmList<Favorite> favoritesList;
    RealmResults<Favorite> favoriteResults;

    /**
     * thisFavorite is never reassigned, so isFavorited, addFavorite and removeFavorite act on the
     * state found at construction, not on later changes.
     */
    public FavoritesHelper(Context c, String eId, String sId, String tId, String cId, boolean _ClearFavorites) {
        rh = new RealmHelper(false);
        realm = rh.getRealm();
        favoritesList = new RealmList<Favorite>();
        clearFavorites = false;

        exerciseId = eId;
        sessionId = sId;
        trackId = tId;
        categoryId = cId;
        context = c;
        clearFavorites = _ClearFavorites;
        api = new API(context);

        thisFavorite = realm.where(Favorite.class).equalTo("exerciseId", eId)
                .equalTo("sessionId", sId)
                .equalTo("trackId", tId)
                .equalTo("categoryId", cId)
                .findFirst();

        favoriteResults = realm.where(Favorite.class).findAll();

        // Copy the results into the favorites list
        this.favoritesList.addAll(favoriteResults.subList(0, favoriteResults.size()));

        // Clearing runs after thisFavorite and favoriteResults were already read.
        if (clearFavorites) {
            // Favorites are marked for deletion
            rh.ClearFavorites(api);
        }
    }

    public void addFavorite() {
        if (thisFavorite == null) {
            // Does nothing if a matching favorite already existed. The number of favorites at
            // construction is passed along.
            rh.AddFavorite(exerciseId, sessionId, trackId, categoryId, favoriteResults.size(), api);
        }
    }

    public void removeFavorite() {
        if (thisFavorite != null) {
            rh.RemoveFavorite(exerciseId, sessionId, trackId, categoryId, api);
        }
    }

    public boolean isFavorited() {
        if (thisFavorite != null) {
            return true;
        }

        return false;
    }
}
