/*
 * Refreshes the signed-in user's record from the server. syncUserInfo requests the user for the
 * stored id, and when the response code equals the API's success code it builds the local User
 * from the body. If the helper was created with clearFavorites, it then clears favorites through
 * RealmHelper. Other status codes are dropped silently, and transport failures are only logged.
 */
package evtatro.com.levelhead.HelperTasks;

import android.content.Context;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;
import evtatro.com.levelhead.Models.Realm.User;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;

public class UserHelper {

    API api;
    RealmHelper rh;
    /**
     * Set only inside the asynchronous callback, so it stays null until a successful response
     * arrives.
     */
    User user;
    boolean clearFavorites;
    Context context;

    public UserHelper(Context context, boolean clearFavorites) {
        this.context = context;
        this.api = new API(context);
        rh = new RealmHelper(false);
        this.clearFavorites = clearFavorites;
    }

    public void syncUserInfo() {
        Callback<MoshiModels.User> callback = new Callback<MoshiModels.User>() {

            @Override
            public void onResponse(Call<MoshiModels.User> call, Response<MoshiModels.User> response) {
                if (response.code() == API.HTTPCode.SUCCESS.value()) {
                    user = User.GenerateUserObject(response.body(), true, false, false);

                    if (clearFavorites) {
                        rh.ClearFavorites(api);
                    }
                }
            }

            @Override
            public void onFailure(Call<MoshiModels.User> call, Throwable t) {
                Log.e("RESPONSE", t.toString());
            }
        };

        api.getUser(SharedPreferencesUtil.getUserId(), callback);
    }
}
