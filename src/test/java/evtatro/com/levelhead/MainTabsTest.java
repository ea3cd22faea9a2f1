/*
 * Robolectric tests of the main screen's tabs against the test backend. They cover home with its
 * up-next pager, track list and sessions, and a 401 that sends the user back to landing. They also
 * cover the profile tab's counts and links, favorites playback, favorites edit mode with delete
 * and drag reordering, and the peers and stickers grids with their search fields. Each test opens
 * the main screen on one tab through main(), acts on its views, and then checks the next started
 * activity through startedScreen() or the data held by views, the server and the local Realm
 * database. search(), touch() and drag() feed synthetic keyboard, touch and drag input.
 */
package evtatro.com.levelhead;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;

import java.util.List;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.Activities.LandingActivity;
import evtatro.com.levelhead.Activities.LeaderboardActivity;
import evtatro.com.levelhead.Activities.MainActivity;
import evtatro.com.levelhead.Activities.ProfileActivity;
import evtatro.com.levelhead.Activities.SendStickerActivity;
import evtatro.com.levelhead.Activities.SessionActivity;
import evtatro.com.levelhead.Activities.SettingsActivity;
import evtatro.com.levelhead.Activities.StickerDetailsActivity;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.HelperTasks.UpNextHelper;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;
import evtatro.com.levelhead.Models.Realm.Favorite;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;
import io.realm.Sort;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends BackendTest {

    /**
     * Opens the main screen and switches to the tab whose view id is given.
     */
    private static MainActivity main(int tab) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        waitUntil(() -> true);
        return main;
    }

    /**
     * Waits with peek, which leaves the intent queued, then removes it with get so that a later
     * call sees the intent after it. Returns the class name relative to the app package, such as
     * .Activities.SessionActivity.
     */
    private static String startedScreen(Activity activity) throws Exception {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void homeShowsUpNextAndTracksAndASessionOpensIt() throws Exception {
        signInAndSync();
        MainActivity main = main(R.id.main_tab_home);
        // The daily banner is expected to be hidden for this synced account.
        assertFalse(main.findViewById(R.id.home_daily_banner).isShown());
        RecyclerView tracks = (RecyclerView) main.findViewById(R.id.track_list);
        waitUntil(() -> tracks.getAdapter().getItemCount() == 2);
        // Three up-next cards are expected in the pager, and the first of the two tracks is titled
        // Breathing.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.home_up_next_pager)).getAdapter().getCount());
        assertEquals("Breathing", ((TextView) tracks.getChildAt(0).findViewById(R.id.track_title)).getText().toString());
        RecyclerView sessions = (RecyclerView) tracks.getChildAt(0).findViewById(R.id.session_list);
        // Up next goes on from the last exercise done in order
        assertEquals("e2", UpNextHelper.getNextCardFromHistory().getExercise().getId());
        // The finished session's row, taken over by the one still open, drops the check
        RecyclerView.ViewHolder finished = sessions.getChildViewHolder(sessions.getChildAt(0));
        // Rebinding the same holder to position 1, a session that is still open, must hide the
        // check again, so every bind has to set the check's visibility both ways. Binding back to
        // 0 restores the row before its play button is clicked.
        assertEquals(View.VISIBLE, finished.itemView.findViewById(R.id.session_complete_check).getVisibility());
        sessions.getAdapter().bindViewHolder(finished, 1);
        assertEquals(View.GONE, finished.itemView.findViewById(R.id.session_complete_check).getVisibility());
        sessions.getAdapter().bindViewHolder(finished, 0);
        sessions.getChildAt(0).findViewById(R.id.session_play).performClick();
        assertEquals(".Activities.SessionActivity", startedScreen(main));
    }

    @Test
    public void homeLogsOutOnA401() throws Exception {
        signIn(TESTER, "tester@mail.example", "TEST_PASSWORD");
        SharedPreferencesUtil.setOnboardingStatus("onboarded");
        // A stale token makes the first authorised call fail with 401. The main screen must then
        // start landing and reset the stored user id to an empty string.
        SharedPreferencesUtil.setBearerToken("expired");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(".Activities.LandingActivity", startedScreen(main));
        assertEquals("", SharedPreferencesUtil.getUserId());
    }

    @Test
    public void myPathShowsTheProfileProgressBadgesAndStickers() throws Exception {
        signInAndSync();
        MainActivity main = main(R.id.main_tab_my_path);
        TextView name = (TextView) main.findViewById(R.id.my_path_profile_name);
        // Profile fields fill in after the user reply, so the test waits for the name before it
        // reads the other fields directly.
        waitUntil(() -> name.getText().toString().contains("Sample"));
        assertEquals("Analyst", ((TextView) main.findViewById(R.id.my_path_profile_details_title)).getText().toString());
        assertEquals("Starter", ((TextView) main.findViewById(R.id.my_path_level_text)).getText().toString());
        // The test expects two completed exercises, three badges and one sticker. Clicking the
        // sticker's view and then the settings button must each start their own screen.
        assertEquals("2", ((TextView) main.findViewById(R.id.my_path_exercise_complete_count)).getText().toString());
        GridView badges = (GridView) main.findViewById(R.id.my_path_badges_grid);
        assertEquals(3, badges.getAdapter().getCount());
        GridView stickers = (GridView) main.findViewById(R.id.my_path_stickers_grid);
        assertEquals(1, stickers.getAdapter().getCount());
        stickers.getAdapter().getView(0, null, stickers).performClick();
        assertEquals(".Activities.StickerDetailsActivity", startedScreen(main));
        main.findViewById(R.id.settings_button).performClick();
        assertEquals(".Activities.SettingsActivity", startedScreen(main));

        // Tabs left before their replies arrive
        for (int tab : new int[]{R.id.main_tab_home, R.id.main_tab_my_path, R.id.main_tab_home}) {
            main.findViewById(tab).performClick();
        }
        // Waits a fixed second of wall-clock time so that replies for the tabs already left can
        // arrive. The home tab, shown last, must still list two tracks afterwards.
        long repliesIn = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > repliesIn);
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.track_list)).getAdapter().getItemCount());
    }

    @Test
    public void favoritesPlayAllOpensThePlaylist() throws Exception {
        signInAndSync();
        MainActivity main = main(R.id.main_tab_favorites);
        assertEquals("1 Exercise", ((TextView) main.findViewById(R.id.favorite_exercise_count)).getText().toString());
        main.findViewById(R.id.play_all_button).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The play-all intent must carry the favorite-playlist flag. It is checked with peek
        // before next() removes and launches it, and the playlist must then hold one exercise,
        // matching the count label.
        assertTrue(shadowOf(main).peekNextStartedActivity().getBooleanExtra("isFavoritePlaylist", false));
        SessionActivity playlist = (SessionActivity) next(main);
        assertEquals(1, ((ViewPager) playlist.findViewById(R.id.session_exercise_pager)).getAdapter().getCount());
    }

    /**
     * Types into a search field and fires the keyboard search action, which the grid filter reacts
     * to.
     */
    private static void search(Activity activity, int field, String text) {
        EditText search = (EditText) activity.findViewById(field);
        search.setText(text);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Builds a favorite payload under the track and category ids the test backend uses; order is
     * the position sent to the server.
     */
    private static MoshiModels.Favorites favorite(String exerciseId, String sessionId, int order) {
        MoshiModels.Favorites favorite = new MoshiModels.Favorites();
        favorite.exerciseId = exerciseId;
        favorite.sessionId = sessionId;
        favorite.trackId = "t1";
        favorite.categoryId = "c1";
        favorite.order = order;
        return favorite;
    }

    /**
     * Returns the order of the favorite for an exercise, or -1 when there is none, so a missing
     * entry fails the order checks.
     */
    private static int order(List<MoshiModels.Favorites> favorites, String exerciseId) {
        for (MoshiModels.Favorites favorite : favorites) {
            if (favorite.exerciseId.equals(exerciseId)) return favorite.order;
        }
        return -1;
    }

    /**
     * Sends an ACTION_MOVE at the centre of the card in that grid position straight to the grid's
     * touch listener, with zero meta state. The test makes two such moves before it expects the
     * delete button.
     */
    private static void touch(GridView grid, int position) {
        View card = grid.getChildAt(position);
        float x = card.getLeft() + card.getWidth() / 2f, y = card.getTop() + card.getHeight() / 2f;
        // A card takes the touch until the grid intercepts the move; the grid's listener then sees it
        shadowOf(grid).getOnTouchListener().onTouch(grid,
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
    }

    /**
     * Builds a drag event that carries only an action and dispatches it to the view, which passes
     * it on to its children when it is a group.
     */
    private static void drag(View card, int action) {
        card.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).build());
    }

    @Test
    public void favoritesEditDeletesAndReordersThenSaves() throws Exception {
        signIn(TESTER, "tester@mail.example", "TEST_PASSWORD");
        Reply<ResponseBody> put = new Reply<>();
        // Seeds three favorites on the server: e1 and e2 in session s1 and e3 in s2, with orders 0
        // to 2. The write is awaited before syncing so that the grid loads all three.
        new API(org.robolectric.RuntimeEnvironment.getApplication()).setFavorites(java.util.Arrays.asList(
                favorite("e1", "s1", 0), favorite("e2", "s1", 1), favorite("e3", "s2", 2)), TESTER, put);
        put.await();
        signInAndSync();
        MainActivity main = main(R.id.main_tab_favorites);
        GridView grid = (GridView) main.findViewById(R.id.favorite_grid);
        waitUntil(() -> grid.getChildCount() == 3);

        // Two moves over cards 0 and 1 must put the grid into edit mode with card 0's delete
        // button shown; card 0, which holds e1, is then deleted.
        touch(grid, 0);
        touch(grid, 1);
        assertTrue(grid.getChildAt(0).findViewById(R.id.favorite_delete_button).isShown());
        grid.getChildAt(0).findViewById(R.id.favorite_delete_button).performClick();
        // The system sends the start to every card, then the moves to the card under the finger
        drag(grid, DragEvent.ACTION_DRAG_STARTED);
        drag(grid.getChildAt(2), DragEvent.ACTION_DRAG_LOCATION);
        // The views in positions 0 and 1 are kept so they can be passed back as recycled views
        // once editing is over.
        View deleted = grid.getChildAt(0);
        View editing = grid.getChildAt(1);
        // After e1's deletion, dropping on the third card must leave e3 first and e2 second, the
        // order checked on the server and in Realm below.
        drag(grid.getChildAt(2), DragEvent.ACTION_DROP);
        // The end of the drag reaches every card
        for (int i = 0; i < grid.getChildCount(); i++) {
            drag(grid.getChildAt(i), DragEvent.ACTION_DRAG_ENDED);
        }
        waitUntil(() -> true);
        View favoritesView = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container).getView();
        // Clicking the tab's root view is the step after which edit mode is expected to be over.
        favoritesView.performClick();
        // Cards reused after the edit show again, without the delete button or the wiggle
        grid.getAdapter().getView(0, deleted, grid);
        assertEquals(View.VISIBLE, deleted.getVisibility());
        grid.getAdapter().getView(1, editing, grid);
        assertEquals(View.GONE, editing.findViewById(R.id.favorite_delete_button).getVisibility());
        assertNull(editing.getAnimation());

        // Polls the server until it holds two favorites, with e3 at order 0 and e2 at order 1;
        // each check makes a new getUser call.
        waitUntil(() -> {
            Reply<MoshiModels.User> user = new Reply<>();
            new API(org.robolectric.RuntimeEnvironment.getApplication()).getUser(TESTER, user);
            List<MoshiModels.Favorites> saved = user.await().body().profile.favorites;
            return saved.size() == 2 && order(saved, "e3") == 0 && order(saved, "e2") == 1;
        });
        // The local Realm copy must agree, read back sorted by ascending order.
        List<Favorite> stored = new RealmHelper(false).getRealm().where(Favorite.class).findAllSorted("order", Sort.ASCENDING);
        assertEquals(2, stored.size());
        assertEquals("e3", stored.get(0).getExerciseId());
        assertEquals("e2", stored.get(1).getExerciseId());
    }

    @Test
    public void peersShowActivePeersAndASearchWithNoMatchEmptiesTheGrid() throws Exception {
        signInAndSync();
        MainActivity main = main(R.id.main_tab_peers);
        GridView grid = (GridView) main.findViewById(R.id.peers_peer_grid);
        // Peers load asynchronously; three are expected in the grid, with the organisation name
        // shown above it.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        assertEquals("Northwind Wellness", ((TextView) main.findViewById(R.id.peers_org_name)).getText().toString());
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals(".Activities.ProfileActivity", startedScreen(main));
        main.findViewById(R.id.peers_leaderboard_link).performClick();
        assertEquals(".Activities.LeaderboardActivity", startedScreen(main));

        // "ale" must match one peer and "zzz" none, which leaves an empty grid rather than the
        // unfiltered list.
        search(main, R.id.peers_peer_search, "ale");
        assertEquals(1, grid.getAdapter().getCount());
        search(main, R.id.peers_peer_search, "zzz");
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void searchingStickerPeersBeforeAnyArriveFindsNobody() throws Exception {
        signIn(TESTER, "tester@mail.example", "TEST_PASSWORD");
        SharedPreferencesUtil.setOnboardingStatus("onboarded");
        // With the backend stopped no peers ever arrive, so the search runs on an empty list and
        // must still give zero.
        server.stop();
        MainActivity main = main(R.id.main_tab_stickers);
        search(main, R.id.stickers_peer_search, "ale");
        assertEquals(0, ((GridView) main.findViewById(R.id.stickers_peer_grid)).getAdapter().getCount());
    }

    @Test
    public void stickersListPeersToSendToAndSearchWithNoMatchEmptiesTheGrid() throws Exception {
        signInAndSync();
        MainActivity main = main(R.id.main_tab_stickers);
        GridView grid = (GridView) main.findViewById(R.id.stickers_peer_grid);
        // Tapping a peer must open the send-sticker screen; a search with no match must then empty
        // the grid.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals(".Activities.SendStickerActivity", startedScreen(main));
        search(main, R.id.stickers_peer_search, "zzz");
        assertEquals(0, grid.getAdapter().getCount());
    }
}
