package evtatro.com.levelhead;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import server.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests that run against the back-end stand-in, with an empty Realm and preferences. */
public abstract class BackendTest {
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
        System.setProperty("levelhead.api.url", server.apiUrl());
        new RealmHelper(true);
        // SharedPreferencesUtil keeps the context of the first application it saw; Robolectric makes
        // a new application for every test.
        Field context = SharedPreferencesUtil.class.getDeclaredField("appContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive there. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        fail("Timed out waiting");
    }

    /** Signs in as a seed user, storing the token and user id as the app does. */
    public static void signIn(String userId, String email, String password) throws Exception {
        Reply<evtatro.com.levelhead.Models.Moshi.MoshiModels.LoginResponse> login = new Reply<>();
        new evtatro.com.levelhead.API.API(null).login(email, password, login);
        SharedPreferencesUtil.setBearerToken(login.await().body().sessionToken);
        SharedPreferencesUtil.setUserId(userId);
    }

    public static final String TESTER = "59f9f4cfe51b6cf2124ca0f1";
    public static final String ALEX = "5a0000000000000000000003";

    /** A callback that keeps the response. */
    public static class Reply<T> implements Callback<T> {
        public Response<T> response;

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            this.response = response;
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            throw new AssertionError(t);
        }

        public Response<T> await() throws Exception {
            waitUntil(() -> response != null);
            return response;
        }
    }
}
