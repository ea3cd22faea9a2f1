/*
 * Logs the user out on the server and locally at the same moment, then hands back the intent that
 * opens the landing screen.
 */
package evtatro.com.levelhead.Util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.Activities.LandingActivity;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.LevelheadApp;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoutUtil {

    /**
     * Ends the session on the server, clears the stored preferences and Realm data, and returns
     * an intent to the landing screen that clears the task.
     */
    public static Intent logoutUser() {
        Context context = LevelheadApp.getAppContext();

        // The token is read here before clearAll removes it. The call is asynchronous, and local
        // data is wiped below without waiting, so a failed server logout is only logged.
        new API(context).logout(SharedPreferencesUtil.getBearerToken(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("LOGOUT", "SESSION NOT ENDED ON THE SERVER");
            }
        });

        SharedPreferencesUtil.clearAll();
        new RealmHelper(false).ClearRealmData();

        Intent intent = new Intent(context, LandingActivity.class);
        // CLEAR_TASK works only together with NEW_TASK. The pair drops the existing back stack, so
        // Back cannot return to signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
}
