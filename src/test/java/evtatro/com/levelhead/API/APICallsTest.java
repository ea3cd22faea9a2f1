/*
 * Exercises the API class's Retrofit calls against the local back-end server, which BackendTest
 * starts before each test along with an empty Realm and preferences. Each call is given a Reply
 * callback. Its await method runs the main looper until the response arrives, and the test then
 * checks the status code and the parsed Moshi body. Tests that need a session first call signIn,
 * which stores the bearer token and user id in SharedPreferencesUtil;
 * callsWithoutAValidTokenAre401 shows that a call made without a token is refused.
 */
package evtatro.com.levelhead.API;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import evtatro.com.levelhead.BackendTest;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;
import evtatro.com.levelhead.Models.Realm.Category;
import evtatro.com.levelhead.Models.Realm.Track;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class APICallsTest extends BackendTest {

    private API api() {
        // A new API is built for each call, from the application Robolectric created for the
        // current test.
        return new API(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loginAnswers201WithATokenAnd401ForAWrongPassword() throws Exception {
        Reply<MoshiModels.LoginResponse> right = new Reply<>();
        api().login("tester@mail.example", "TEST_PASSWORD", right);
        assertEquals(201, right.await().code());
        // A successful login identifies the seed tester by id and returns a token longer than 10
        // characters. A wrong password gives 401 instead.
        assertEquals(TESTER, right.response.body().userId);
        assertTrue(right.response.body().sessionToken.length() > 10);

        Reply<MoshiModels.LoginResponse> wrong = new Reply<>();
        api().login("tester@mail.example", "nope", wrong);
        assertEquals(401, wrong.await().code());
    }

    @Test
    public void verifyUserAcceptsTheCodeAndRefusesAnother() throws Exception {
        Reply<MoshiModels.LoginResponse> right = new Reply<>();
        api().verifyUser("new@mail.example", "5678", right);
        assertEquals(201, right.await().code());
        // The code the server holds for this address gives 201 and an onboarding status of
        // "pending"; any other code gives 400.
        assertEquals("pending", right.response.body().onboardingStatus);

        Reply<MoshiModels.LoginResponse> wrong = new Reply<>();
        api().verifyUser("new@mail.example", "0000", wrong);
        assertEquals(400, wrong.await().code());
    }

    @Test
    public void callsWithoutAValidTokenAre401() throws Exception {
        Reply<MoshiModels.User> profile = new Reply<>();
        api().getProfile(profile);
        assertEquals(401, profile.await().code());
        // checkForInvalidUser reports true for this 401, which is the status the app treats as a
        // user who is no longer signed in.
        assertTrue(api().checkForInvalidUser(profile.response.code()));
    }

    @Test
    public void contentSummaryIsParsedIntoRealm() throws Exception {
        signIn(TESTER, "tester@mail.example", "TEST_PASSWORD");
        Reply<MoshiModels.ContentSummary> summary = new Reply<>();
        api().getContentSummary(summary);
        assertEquals(200, summary.await().code());
        new RealmHelper(false).ParseObjectsFromContentSummary(summary.response.body());
        // The stored rows are read only after waitUntil sees both tracks, because they need not be
        // in Realm when the parse call returns.
        waitUntil(() -> Track.getOrderedTracks().size() == 2);
        assertEquals("Focus", Category.getAllCategories().first().getTitle());
        assertEquals("Calm", Track.getOrderedTracks().get(1).getTitle());
        assertEquals("Box Breathing", Track.getTrackById("t1").getSessions().first().getExercises().first().getTitle());
    }

    @Test
    public void completedExerciseShowsInTheUsersHistory() throws Exception {
        signIn(TESTER, "tester@mail.example", "TEST_PASSWORD");
        Reply<ResponseBody> complete = new Reply<>();
        // The arguments are user, exercise, session, track and category ids, then the rating as a
        // string, the completion time in milliseconds, and an empty final field.
        api().completeExercise(TESTER, "e3", "s2", "t1", "c1", "0.6", Long.toString(System.currentTimeMillis()), "", complete);
        assertEquals(201, complete.await().code());

        Reply<MoshiModels.User> user = new Reply<>();
        api().getUser(TESTER, user);
        List<MoshiModels.History> history = user.await().body().profile.history;
        // The seed tester already has two history entries, so the new completion is the third and
        // last, carrying the 0.6 rating.
        assertEquals(3, history.size());
        assertEquals("e3", history.get(2).exerciseId);
        assertEquals(0.6, history.get(2).rating, 0.0001);
    }

    @Test
    public void stickerShowsOnTheRecipientAndTheSender() throws Exception {
        signIn(TESTER, "tester@mail.example", "TEST_PASSWORD");
        Reply<ResponseBody> send = new Reply<>();
        api().sendSticker(ALEX, "st3", "Keep going", send);
        assertEquals(204, send.await().code());

        Reply<MoshiModels.User> alex = new Reply<>();
        api().getUser(ALEX, alex);
        // The recipient already holds one sticker, so the new one is at index 1. Its givenBy
        // embeds the sender's id and profile.
        MoshiModels.Sticker received = alex.await().body().profile.stickers.get(1);
        assertEquals("st3", received.stickerId);
        assertEquals("Keep going", received.message);
        assertEquals(TESTER, received.givenBy.id);
        assertEquals("Sample", received.givenBy.profile.firstName);

        Reply<MoshiModels.User> me = new Reply<>();
        api().getUser(TESTER, me);
        assertEquals(ALEX, me.await().body().profile.sentStickers.get(1).sentTo);
    }

    @Test
    public void favoritesAreReplaced() throws Exception {
        signIn(TESTER, "tester@mail.example", "TEST_PASSWORD");
        MoshiModels.Favorites favorite = new MoshiModels.Favorites();
        favorite.exerciseId = "e4";
        favorite.sessionId = "s3";
        favorite.trackId = "t2";
        favorite.categoryId = "c1";
        List<MoshiModels.Favorites> favorites = new ArrayList<>();
        favorites.add(favorite);
        Reply<ResponseBody> put = new Reply<>();
        // A PUT with one favorite must leave exactly one in the profile, which shows the list is
        // replaced rather than added to.
        api().setFavorites(favorites, TESTER, put);
        assertEquals(200, put.await().code());

        Reply<MoshiModels.User> user = new Reply<>();
        api().getUser(TESTER, user);
        assertEquals(1, user.await().body().profile.favorites.size());
        assertEquals("e4", user.response.body().profile.favorites.get(0).exerciseId);
    }

    @Test
    public void passwordResetTakesTheMailedCodeAndRefusesAWrongOne() throws Exception {
        Reply<ResponseBody> reset = new Reply<>();
        api().resetPassword("tester@mail.example", reset);
        // The reset is requested before mailedCode starts capturing System.out, but its callback
        // runs only while mailedCode drives the looper. mailedCode returns the digits the server
        // prints after the address, and by then the response is already set, so no await is
        // needed.
        String code = mailedCode("tester@mail.example", () -> reset.response != null);
        assertEquals(204, reset.response.code());

        Reply<ResponseBody> wrong = new Reply<>();
        // Prefixing "x" guarantees a wrong code, which gives 422. The right code then gives 204,
        // and a login with the new password proves the reset took effect.
        api().verifyPasswordReset("newSecret", "x" + code, wrong);
        assertEquals(422, wrong.await().code());
        Reply<ResponseBody> right = new Reply<>();
        api().verifyPasswordReset("newSecret", code, right);
        assertEquals(204, right.await().code());

        Reply<MoshiModels.LoginResponse> login = new Reply<>();
        api().login("tester@mail.example", "newSecret", login);
        assertEquals(201, login.await().code());
    }

    @Test
    public void uploadedImageIsServedAtItsUrl() throws Exception {
        signIn(TESTER, "tester@mail.example", "TEST_PASSWORD");
        Reply<MoshiModels.ProfileImageResponse> upload = new Reply<>();
        api().uploadProfileImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), upload);
        assertEquals(201, upload.await().code());
        // Reading one byte from the returned URL shows the server serves a non-empty body there;
        // -1 would mean an empty stream.
        assertTrue(new URL(upload.response.body().imageURL).openStream().read() != -1);
    }

    @Test
    public void harnessRunsEachCallAgainstTheServer() throws Exception {
        signIn(TESTER, "tester@mail.example", "TEST_PASSWORD");
        APITest harness = new APITest(RuntimeEnvironment.getApplication());
        harness.runTest("login");
        // The calls run after login rely on the session token the harness keeps, so nothing else
        // runs until login has set it.
        waitUntil(() -> harness.sessionToken.length() > 1);
        for (String name : new String[]{"settoken", "verifyuser", "getpeers", "getuser", "uploadimage"}) {
            harness.runTest(name);
        }
        Thread.sleep(500);
        // The sleep plus one looper pass lets the remaining callbacks arrive. Any log line tagged
        // APITEST or ERROR then fails the test, with that line's message.
        waitUntil(() -> true);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertTrue(item.msg, !"APITEST".equals(item.tag) && !"ERROR".equals(item.tag));
        }
        String token = harness.sessionToken;
        harness.runTest("logout");
        Reply<MoshiModels.User> after = new Reply<>();
        // The token is put back into preferences after logout, so the probe sends the old token.
        // getProfile is polled until it answers 401, proving the server invalidated that token.
        evtatro.com.levelhead.Util.SharedPreferencesUtil.setBearerToken(token);
        waitUntil(() -> {
            Reply<MoshiModels.User> probe = new Reply<>();
            api().getProfile(probe);
            return probe.await().code() == 401;
        });
    }
}
