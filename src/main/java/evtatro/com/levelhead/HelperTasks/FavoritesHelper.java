package evtatro.com.levelhead.HelperTasks;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.Models.Realm.Favorite;

/**
 * Wraps one exercise's favorite state, read from Realm on each call.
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

    RealmList<Favorite> favoritesList;
    RealmResults<Favorite> favoriteResults;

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

        favoriteResults = realm.where(Favorite.class).findAll();

        // Copy the results into the favorites list
        this.favoritesList.addAll(favoriteResults.subList(0, favoriteResults.size()));

        // Clearing runs after favoritesList was copied.
        if (clearFavorites) {
            // Favorites are marked for deletion
            rh.ClearFavorites(api);
        }
    }

    public void addFavorite() {
        if (!Favorite.isFavorited(exerciseId, sessionId, trackId, categoryId)) {
            // Does nothing if a matching favorite already exists. The current number of favorites
            // is passed along.
            rh.AddFavorite(exerciseId, sessionId, trackId, categoryId, favoriteResults.size(), api);
        }
    }

    public void removeFavorite() {
        if (Favorite.isFavorited(exerciseId, sessionId, trackId, categoryId)) {
            rh.RemoveFavorite(exerciseId, sessionId, trackId, categoryId, api);
        }
    }

    public boolean isFavorited() {
        if (Favorite.isFavorited(exerciseId, sessionId, trackId, categoryId)) {
            return true;
        }

        return false;
    }
}
