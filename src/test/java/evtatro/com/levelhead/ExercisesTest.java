/*
 * Drives the exercise screens end to end under Robolectric against the local back-end server:
 * downloads and favorites on session pages, the summary, audio and rating flow, the audio player's
 * lifecycle and permission requests, how completions are posted and how failures are handled, and
 * intro videos. Helpers build each screen with the extras the app itself passes, reach pager pages
 * through the adapter, and fetch the tester's profile from the server to check what was posted.
 * ShadowMediaPlayer gives every source a two-second length, so playing to the end finishes
 * quickly.
 */
package evtatro.com.levelhead;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.List;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.Activities.AudioActivity;
import evtatro.com.levelhead.Activities.LandingActivity;
import evtatro.com.levelhead.Activities.MainActivity;
import evtatro.com.levelhead.Activities.PermissionsActivity;
import evtatro.com.levelhead.Activities.RatingActivity;
import evtatro.com.levelhead.Activities.SessionActivity;
import evtatro.com.levelhead.Activities.SummaryActivity;
import evtatro.com.levelhead.Activities.VideoActivity;
import evtatro.com.levelhead.Adapters.ExerciseListPagerAdapter;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;
import evtatro.com.levelhead.Models.Realm.Favorite;
import evtatro.com.levelhead.Models.Realm.Track;
import evtatro.com.levelhead.Models.Realm.User;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExercisesTest extends BackendTest {

    /**
     * Recording and audio-settings permissions are granted together, since the audio screen asks
     * for both.
     */
    private static final String[] AUDIO = {Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS};

    @Before
    public void mediaLastTwoSeconds() {
        // The host's player: every data source plays for two seconds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The session screen as a session row opens it. */
    private static SessionActivity session(String sessionId, String trackId) {
        Bundle extras = new Bundle();
        extras.putString("sessionId", sessionId);
        extras.putString("trackId", trackId);
        extras.putString("categoryId", "c1");
        extras.putString("sessionTitle", sessionId);
        extras.putBoolean("isFavoritePlaylist", false);
        extras.putInt("favoritePosition", -1);
        return Robolectric.buildActivity(SessionActivity.class, new Intent().putExtras(extras)).setup().get();
    }

    private static View page(SessionActivity session, int index) {
        // Pages are taken from the adapter by index, not from the pager's children, so a page can
        // be reached before it has scrolled into view.
        return ((ExerciseListPagerAdapter) ((ViewPager) session.findViewById(R.id.session_exercise_pager)).getAdapter()).getView(index);
    }

    private static View download(SessionActivity session, int index, String file) throws Exception {
        View page = page(session, index);
        // BackendTest empties external storage before each test, so the download button must be
        // showing at first. Its disappearance marks the end of the download, and the file must
        // then exceed 1000 bytes.
        assertEquals(View.VISIBLE, page.findViewById(R.id.exercise_download_button).getVisibility());
        page.findViewById(R.id.exercise_download_button).performClick();
        waitUntil(() -> page.findViewById(R.id.exercise_download_button).getVisibility() == View.GONE);
        assertTrue(new File(Environment.getExternalStorageDirectory(), file).length() > 1000);
        return page;
    }

    /** Home downloads the first track's media by itself. */
    private static void openHome() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        File last = new File(Environment.getExternalStorageDirectory(), "belly-breathing.wav");
        // Opening the main screen starts downloading the first track's media; the wait ends when
        // belly-breathing.wav reaches its full 16044 bytes.
        waitUntil(() -> last.length() == 16044);
    }

    private static MoshiModels.Profile serverProfile() throws Exception {
        Reply<MoshiModels.User> user = new Reply<>();
        // The profile is fetched from the server each time, so polling it shows changes posted in
        // the background.
        new API(RuntimeEnvironment.getApplication()).getUser(TESTER, user);
        return user.await().body().profile;
    }

    /** The player as the summary screen opens it for Belly Breathing. */
    private Intent bellyBreathing() {
        Bundle extras = new Bundle();
        // The media URL is made by swapping the API base's /api/v1/ suffix for
        // /media/belly-breathing.wav on the same server.
        String[][] values = {{"categoryId", "c1"}, {"trackId", "t1"}, {"sessionId", "s2"}, {"exerciseId", "e3"},
                {"exerciseNumber", "1"}, {"exerciseCount", "1"}, {"sessionCount", "2"},
                {"audioUrl", server.apiUrl().replace("/api/v1/", "/media/belly-breathing.wav")}};
        for (String[] value : values) {
            extras.putString(value[0], value[1]);
        }
        return new Intent(RuntimeEnvironment.getApplication(), AudioActivity.class).putExtras(extras);
    }

    private static MediaPlayer player(AudioActivity audio) throws Exception {
        // The player is a private field, read by reflection so its shadow state can be checked.
        java.lang.reflect.Field player = AudioActivity.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(audio);
    }

    private static void playToTheEnd(AudioActivity audio) throws Exception {
        waitUntil(() -> audio.findViewById(R.id.audio_play_button).getVisibility() == View.VISIBLE);
        audio.findViewById(R.id.audio_play_button).performClick();
        // Completion ends either by starting another screen (rating or landing) or by finishing,
        // so the wait accepts both.
        waitUntil(() -> shadowOf(audio).peekNextStartedActivity() != null || audio.isFinishing());
    }

    @Test
    public void sessionPageDownloadsTheMediaThenOffersReplayAndTogglesTheFavoriteOnAndOff() throws Exception {
        signInAndSync();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SessionActivity session = session("s1", "t1");
        View boxBreathing = download(session, 0, "box-breathing.wav");
        assertEquals(View.VISIBLE, boxBreathing.findViewById(R.id.exercise_details_replay_button).getVisibility());
        assertEquals("Exercise 1 of 2", ((TextView) boxBreathing.findViewById(R.id.exercise_details_exercise_count)).getText().toString());

        View stretch = page(session, 1);
        stretch.findViewById(R.id.exercise_details_favorite_icon).performClick();
        assertEquals(View.VISIBLE, stretch.findViewById(R.id.exercise_details_favorite_icon_selected).getVisibility());
        // The seed profile already holds one favorite, so selecting stretch (e2) makes two on the
        // server and adds one local Favorite row. Deselecting it brings the server back to one and
        // removes the row.
        waitUntil(() -> serverProfile().favorites.size() == 2);
        assertEquals(1, new RealmHelper(false).getRealm().where(Favorite.class).equalTo("exerciseId", "e2").findAll().size());

        stretch.findViewById(R.id.exercise_details_favorite_icon_selected).performClick();
        assertEquals(View.VISIBLE, stretch.findViewById(R.id.exercise_details_favorite_icon).getVisibility());
        waitUntil(() -> serverProfile().favorites.size() == 1);
        assertEquals(0, new RealmHelper(false).getRealm().where(Favorite.class).equalTo("exerciseId", "e2").findAll().size());
    }

    @Test
    public void summaryShowsTheStepsAndBeginOpensTheAudioPlayer() throws Exception {
        signInAndSync();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SessionActivity session = session("s3", "t2");
        // Body Scan is downloaded first, so Begin opens the summary. The summary shows two intro
        // steps, and its own Begin opens the audio player.
        download(session, 0, "body-scan.wav").findViewById(R.id.exercise_details_begin_button).performClick();
        Activity summary = next(session);
        assertTrue(summary instanceof SummaryActivity);
        assertEquals("Body Scan", ((TextView) summary.findViewById(R.id.summary_exercise_title)).getText().toString());
        assertEquals(2, ((ListView) summary.findViewById(R.id.summary_intro_step_list)).getAdapter().getCount());
        summary.findViewById(R.id.summary_exercise_begin_button).performClick();
        assertTrue(next(summary) instanceof AudioActivity);
    }

    @Test
    public void audioPlaysPausesAndOnCompletionRatingPostsItOnce() throws Exception {
        signInAndSync();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        grant(AUDIO);
        openHome();
        SessionActivity session = session("s2", "t1");
        // openHome has already downloaded this track's media, so Begin leads straight on to the
        // audio player.
        page(session, 0).findViewById(R.id.exercise_details_begin_button).performClick();
        AudioActivity audio = (AudioActivity) next(session);

        waitUntil(() -> audio.findViewById(R.id.audio_play_button).getVisibility() == View.VISIBLE);
        assertEquals("0:02", ((TextView) audio.findViewById(R.id.audio_time)).getText().toString());
        audio.findViewById(R.id.audio_play_button).performClick();
        assertEquals(View.VISIBLE, audio.findViewById(R.id.audio_pause_button).getVisibility());
        audio.findViewById(R.id.audio_pause_button).performClick();
        assertEquals(View.VISIBLE, audio.findViewById(R.id.audio_play_button).getVisibility());
        // Rewinding after a pause must leave the player able to play to the end.
        audio.findViewById(R.id.audio_rewind_button).performClick();
        playToTheEnd(audio);

        RatingActivity rating = (RatingActivity) next(audio);
        assertEquals("Deep Breath", ((TextView) rating.findViewById(R.id.rating_session_title)).getText().toString());
        rating.findViewById(R.id.rating_happy_face).performClick();
        rating.findViewById(R.id.rating_done).performClick();
        // The happy face is posted as a rating of 1.0. Exactly one new history entry (three in
        // all) shows the completion was posted once, and track t1 then counts as completed.
        waitUntil(rating::isFinishing);

        List<MoshiModels.History> history = serverProfile().history;
        assertEquals(3, history.size());
        assertEquals("e3", history.get(2).exerciseId);
        assertEquals(1.0, history.get(2).rating, 0.0001);
        waitUntil(() -> Track.trackIsCompleted("c1", "t1", TESTER));
    }

    @Test
    public void loadingAudioBearsRewindAndAReturnAndLeavingReleasesThePlayer() throws Exception {
        signInAndSync();
        grant(AUDIO);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 500 ms preparation delay keeps the player preparing while rewind and the pause and
        // resume below reach it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 500));
        ActivityController<AudioActivity> loading = Robolectric.buildActivity(AudioActivity.class, bellyBreathing()).setup();
        AudioActivity audio = loading.get();
        MediaPlayer player = player(audio);
        // As on a device, a call the player's state doesn't allow sends it into its error state
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        audio.findViewById(R.id.audio_rewind_button).performClick();
        loading.pause().resume();
        waitUntil(() -> audio.findViewById(R.id.audio_play_button).getVisibility() == View.VISIBLE);
        audio.findViewById(R.id.audio_play_button).performClick();
        // Reaching STARTED shows that rewind and pause/resume during preparation made no call the
        // EMULATE behaviour would have turned into the error state.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        loading.pause().stop().destroy();
        // Leaving the screen must release the player, which the shadow reports as END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void audioAsksForEachPermissionOnceAndClosesWhenOneIsDenied() throws Exception {
        signInAndSync();
        Intent player = new Intent(RuntimeEnvironment.getApplication(), AudioActivity.class);
        Bundle extras = new Bundle();
        for (String key : new String[]{"categoryId", "trackId", "sessionId", "exerciseId", "audioUrl"}) {
            extras.putString(key, "");
        }
        extras.putString("exerciseId", "e3");
        extras.putString("audioUrl", server.apiUrl().replace("/api/v1/", "/media/belly-breathing.wav"));
        player.putExtras(extras);

        // No permission is granted. The first start asks for the audio permissions, and the second
        // asks for storage after the audio request was denied. Each denial closes the player.
        for (String asked : new String[]{"PermissionsActivity", "WritePermissionsActivity"}) {
            AudioActivity audio = Robolectric.buildActivity(AudioActivity.class, player).setup().get();
            Intent ask = shadowOf(audio).getNextStartedActivity();
            assertTrue(ask.getComponent().getClassName().endsWith("." + asked));
            PermissionsActivity screen = (PermissionsActivity) AppLauncher.start(ask);
            // -1 is PackageManager.PERMISSION_DENIED; the permissions asked for travel in the
            // request intent's evtatro.com.levelhead.permissions extra.
            screen.onRequestPermissionsResult(0, ask.getStringArrayExtra("evtatro.com.levelhead.permissions"), new int[]{-1});
            assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(screen).getResultCode());
            shadowOf(audio).receiveResult(ask, PermissionsActivity.PERMISSIONS_DENIED, null);
            assertTrue(audio.isFinishing());
        }
        // With each permission already asked once, a third start asks for nothing and loads the
        // audio.
        AudioActivity audio = Robolectric.buildActivity(AudioActivity.class, player).setup().get();
        waitUntil(() -> audio.findViewById(R.id.audio_play_button).getVisibility() == View.VISIBLE);
    }

    private AudioActivity replayRatedExercise() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        grant(AUDIO);
        openHome();
        SessionActivity session = session("s1", "t1");
        // Exercise e1 is already done in the seed data, so its page offers replay; replay leads
        // through the summary to the player.
        page(session, 0).findViewById(R.id.exercise_details_replay_button).performClick();
        Activity summary = next(session);
        summary.findViewById(R.id.summary_exercise_begin_button).performClick();
        return (AudioActivity) next(summary);
    }

    @Test
    public void aRatedExerciseIsPostedDirectlyWhenPlayedAgain() throws Exception {
        signInAndSync();
        AudioActivity audio = replayRatedExercise();
        playToTheEnd(audio);
        // For an exercise already rated, the completion is posted without a rating screen and the
        // player closes, adding e1 as the third history entry.
        waitUntil(audio::isFinishing);
        List<MoshiModels.History> history = serverProfile().history;
        assertEquals(3, history.size());
        assertEquals("e1", history.get(2).exerciseId);
    }

    @Test
    public void aCompletionThatCannotBeSentClosesThePlayer() throws Exception {
        signInAndSync();
        AudioActivity audio = replayRatedExercise();
        // The server is stopped only after the player has loaded, so only the completion post
        // fails, and the player must still close.
        server.stop();
        playToTheEnd(audio);
        assertTrue(audio.isFinishing());
    }

    @Test
    public void ratingARepeatInAFinishedSessionCountsThatSessionOnce() throws Exception {
        signInAndSync();
        // The belly-breathing extras are reused with RatingActivity as the target and s1, e2,
        // exercise 2 of 2 written over them.
        Intent repeat = bellyBreathing().setClass(RuntimeEnvironment.getApplication(), RatingActivity.class)
                .putExtra("sessionId", "s1").putExtra("exerciseId", "e2").putExtra("exerciseNumber", "2").putExtra("exerciseCount", "2");
        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, repeat).setup().get();
        assertEquals("2/2", ((TextView) rating.findViewById(R.id.rating_session_progress_text)).getText().toString());
        // Session s1 shows 2/2, and the track shows 1/2, which counts the finished session once
        // even though this exercise is a repeat.
        assertEquals("1/2", ((TextView) rating.findViewById(R.id.rating_track_progress_text)).getText().toString());
    }

    @Test
    public void completionAnswered401LogsOut() throws Exception {
        signInAndSync();
        AudioActivity audio = replayRatedExercise();
        Reply<ResponseBody> logout = new Reply<>();
        // Logging out on the server invalidates the token while preferences still hold it. The
        // completion then gets 401, the app opens LandingActivity and clears the stored token to
        // "".
        new API(RuntimeEnvironment.getApplication()).logout(SharedPreferencesUtil.getBearerToken(), logout);
        logout.await();
        playToTheEnd(audio);
        assertEquals(LandingActivity.class.getName(), shadowOf(audio).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharedPreferencesUtil.getBearerToken());
    }

    private static void playVideo(VideoActivity video) throws Exception {
        VideoView view = (VideoView) video.findViewById(R.id.intro_video);
        // The test prepares its own player on the view's URI and fires the view's prepared and
        // completion listeners itself; completion must finish the video screen.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(shadowOf(view).getVideoURIString());
        player.prepare();
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        shadowOf(view).getOnCompletionListener().onCompletion(player);
        assertTrue(video.isFinishing());
    }

    @Test
    public void videosPlayAndMarkTheIntrosSeen() throws Exception {
        signInAndSync();
        Intent intro = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("videoUrl", server.apiUrl().replace("/api/v1/", "/media/intro.mp4")).putExtra("isIntroVideo", true);
        playVideo(Robolectric.buildActivity(VideoActivity.class, intro).setup().get());
        // Playing the intro video through marks the intro as seen.
        assertTrue(SharedPreferencesUtil.getHasSeenIntro());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tracks = (RecyclerView) main.findViewById(R.id.track_list);
        // The track list fills in asynchronously, so the first row is only clicked once it exists.
        waitUntil(() -> tracks.getChildCount() > 0);
        tracks.getChildAt(0).findViewById(R.id.track_video).performClick();
        playVideo((VideoActivity) next(main));
        assertTrue(SharedPreferencesUtil.getHasSeenTrackIntro("t1"));

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SessionActivity session = session("s1", "t1");
        // stretch.mp4 is downloaded from page 1 of s1, and its replay button opens the video
        // player.
        download(session, 1, "stretch.mp4").findViewById(R.id.exercise_details_replay_button).performClick();
        playVideo((VideoActivity) next(session));
    }
}
