package evtatro.com.levelhead;

import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;
import evtatro.com.levelhead.Models.Realm.User;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import server.BackendServer;

import static org.junit.Assert.assertTrue;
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
        // A new device: nothing downloaded yet
        File[] downloads = Environment.getExternalStorageDirectory().listFiles();
        for (File file : downloads == null ? new File[0] : downloads) {
            file.delete();
        }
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            Thread.sleep(10);
        }
        fail("Timed out waiting");
    }

    /** Waits for the activity to start another, then builds and shows that one. */
    public static android.app.Activity next(android.app.Activity activity) throws Exception {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return AppLauncher.start(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Runs the action, which asks for a password reset of the account, and returns the code that
     * the back end writes to its log in place of the e-mail.
     */
    public static String mailedCode(String email, Callable<Boolean> resetDone) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            waitUntil(resetDone);
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile(Pattern.quote(email) + ": (\\d+)").matcher(log.toString());
        assertTrue(code.find());
        return code.group(1);
    }

    /** Signs in as a seed user, storing the token and user id as the app does. */
    public static void signIn(String userId, String email, String password) throws Exception {
        Reply<MoshiModels.LoginResponse> login = new Reply<>();
        new evtatro.com.levelhead.API.API(null).login(email, password, login);
        SharedPreferencesUtil.setBearerToken(login.await().body().sessionToken);
        SharedPreferencesUtil.setUserId(userId);
    }

    /**
     * Signs in as the seed tester and stores content, user and peers as OnboardActivity does, so
     * the main screen starts as after onboarding.
     */
    public static void signInAndSync() throws Exception {
        signIn(TESTER, "tester@mail.example", "TEST_PASSWORD");
        SharedPreferencesUtil.setOnboardingStatus("onboarded");
        evtatro.com.levelhead.API.API api = new evtatro.com.levelhead.API.API(RuntimeEnvironment.getApplication());
        Reply<MoshiModels.ContentSummary> summary = new Reply<>();
        api.getContentSummary(summary);
        new RealmHelper(false).ParseObjectsFromContentSummary(summary.await().body());
        Reply<MoshiModels.User> user = new Reply<>();
        api.getUser(TESTER, user);
        User.GenerateUserObject(user.await().body(), true, false, true);
        Reply<java.util.List<MoshiModels.Peer>> peers = new Reply<>();
        api.getPeers(peers);
        User.GeneratePeersList(peers.await().body());
        waitUntil(() -> User.getCurrentUser() != null && User.getActivePeers().size() == 3);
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
