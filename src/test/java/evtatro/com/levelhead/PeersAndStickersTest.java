/*
 * Robolectric tests that drive the peer profile, sticker sending, sticker details, leaderboard and
 * badge screens against the backend. They check what each screen shows and what the server or the
 * local Realm store holds afterward. Small helpers build peer intents, read TextView text, fetch a
 * user through the API and build the My Path tab. Most tests sign in and sync before building any
 * activity. Wherever a screen fills in only after a network reply, the test polls with waitUntil
 * instead of asserting at once.
 */
package evtatro.com.levelhead;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.Activities.BadgeActivity;
import evtatro.com.levelhead.Activities.LeaderboardActivity;
import evtatro.com.levelhead.Activities.MainActivity;
import evtatro.com.levelhead.Activities.ProfileActivity;
import evtatro.com.levelhead.Activities.SendStickerActivity;
import evtatro.com.levelhead.Activities.StickerDetailsActivity;
import evtatro.com.levelhead.Adapters.LeaderboardAdapter;
import evtatro.com.levelhead.Adapters.StickerListAdapter;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;
import evtatro.com.levelhead.Models.Realm.Favorite;
import evtatro.com.levelhead.Models.Realm.User;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeersAndStickersTest extends BackendTest {

    /**
     * The same target class goes to both this intent and buildActivity; the "peerId" and
     * "peerName" extras are how ProfileActivity and SendStickerActivity are told which peer to
     * show in these tests.
     */
    private static Intent peer(Class<? extends Activity> screen, String peerId, String peerName) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("peerId", peerId).putExtra("peerName", peerName);
    }

    /**
     * Searching from the decor view finds any TextView in the activity's window. An id that is
     * absent gives a NullPointerException, and a view that is not a TextView gives a
     * ClassCastException, so a wrong id fails the test loudly.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Blocks on the API reply so that assertions read what the server stored for that user rather
     * than what a screen shows.
     */
    private static MoshiModels.User user(String id) throws Exception {
        Reply<MoshiModels.User> user = new Reply<>();
        new API(RuntimeEnvironment.getApplication()).getUser(id, user);
        return user.await().body();
    }

    /**
     * The peer's profile loads before any sync. After a sync it shows Alex's counts, level, badges
     * and sticker. Viewing a peer leaves the signed-in user and the favorites unchanged, and the
     * send button leads to the sticker form.
     */
    @Test
    public void peerProfileShowsTheirPathAndTheSignedInUserStaysCurrent() throws Exception {
        // Before anything is stored, the profile comes from the network alone
        signIn(TESTER, "tester@mail.example", "TEST_PASSWORD");
        ProfileActivity unstored = Robolectric.buildActivity(ProfileActivity.class, peer(ProfileActivity.class, ALEX, "Alex Avery")).setup().get();
        waitUntil(() -> text(unstored, R.id.my_path_profile_name).contains("Alex"));

        signInAndSync();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, peer(ProfileActivity.class, ALEX, "Alex Avery")).setup().get();
        // The exercise count is the last value awaited, so the assertions below run without
        // waiting and rely on the whole profile being filled by then.
        waitUntil(() -> text(profile, R.id.my_path_exercise_complete_count).equals("3"));
        assertTrue(text(profile, R.id.my_path_profile_name).contains("Alex"));
        assertEquals("Starter", text(profile, R.id.my_path_level_text));
        assertEquals(3, ((GridView) profile.findViewById(R.id.my_path_badges_grid)).getAdapter().getCount());
        assertEquals(1, ((GridView) profile.findViewById(R.id.my_path_stickers_grid)).getAdapter().getCount());
        // Showing a peer must not overwrite the signed-in user in the local store.
        assertEquals(TESTER, User.getCurrentUser().getId());
        // Exactly one Favorite, for exercise e1, is expected after the sync and the peer view.
        List<Favorite> favorites = new RealmHelper(false).getRealm().where(Favorite.class).findAll();
        assertEquals(1, favorites.size());
        assertEquals("e1", favorites.get(0).getExerciseId());

        profile.findViewById(R.id.profile_send_sticker).performClick();
        assertTrue(next(profile) instanceof SendStickerActivity);
    }

    /**
     * An empty message is refused before any sticker is picked. A sent sticker is then checked
     * through the API on both ends: the recipient's received list and the sender's sent list.
     */
    @Test
    public void sentStickerReachesTheRecipientAndAnEmptyMessageIsRefused() throws Exception {
        signInAndSync();
        SendStickerActivity send = Robolectric.buildActivity(SendStickerActivity.class, peer(SendStickerActivity.class, ALEX, "Alex Avery")).setup().get();
        EditText message = (EditText) send.findViewById(R.id.send_sticker_message);
        send.findViewById(R.id.send_sticker_submit_button).performClick();
        // The error is asserted with no wait, so the refusal must happen on the click itself,
        // before any request.
        assertEquals(send.getString(R.string.error_field_required), message.getError());

        RecyclerView stickers = (RecyclerView) send.findViewById(R.id.sticker_list);
        waitUntil(() -> stickers.getChildCount() == 3);
        // Picks the card at index 2, which the assertions below expect to arrive as sticker st3.
        stickers.getChildAt(2).findViewById(R.id.sticker_card_item).performClick();
        // The selected card, bound again to another sticker, shows that one unselected
        StickerListAdapter.ViewHolder selected = (StickerListAdapter.ViewHolder) stickers.getChildViewHolder(stickers.getChildAt(2));
        stickers.getAdapter().bindViewHolder(selected, 0);
        assertEquals(View.VISIBLE, selected.stickerIcon.getVisibility());
        // Puts the holder back on position 2, so the list matches the picked sticker again before
        // the message is typed and sent.
        stickers.getAdapter().bindViewHolder(selected, 2);
        message.setText("Great week!");
        send.findViewById(R.id.send_sticker_submit_button).performClick();
        // A successful send finishes the activity, so isFinishing is the signal that the server
        // accepted it.
        waitUntil(send::isFinishing);

        // Index 1 is the new sticker: Alex already had one, which the profile test sees as one
        // entry in the stickers grid.
        MoshiModels.Sticker received = user(ALEX).profile.stickers.get(1);
        assertEquals("st3", received.stickerId);
        assertEquals("Great week!", received.message);
        assertEquals(TESTER, received.givenBy.id);
        // Likewise, the sender's new entry is the second in sentStickers, at index 1.
        assertEquals(ALEX, user(TESTER).profile.sentStickers.get(1).sentTo);
    }

    /**
     * Sending to a peer id that the server refuses must leave the form open and usable.
     */
    @Test
    public void aStickerTheServerRefusesBringsTheFormBack() throws Exception {
        signInAndSync();
        SendStickerActivity send = Robolectric.buildActivity(SendStickerActivity.class, peer(SendStickerActivity.class, "5a00000000000000000000ff", "Former Peer")).setup().get();
        RecyclerView stickers = (RecyclerView) send.findViewById(R.id.sticker_list);
        waitUntil(() -> stickers.getChildCount() == 3);
        stickers.getChildAt(0).findViewById(R.id.sticker_card_item).performClick();
        ((EditText) send.findViewById(R.id.send_sticker_message)).setText("Thanks!");
        send.findViewById(R.id.send_sticker_submit_button).performClick();
        // The submit button showing again marks the failed reply; the activity must still be open
        // at that point.
        waitUntil(() -> send.findViewById(R.id.send_sticker_submit_button).isShown());
        assertTrue(!send.isFinishing());
    }

    /**
     * Builds MainActivity with a synced user and switches to the My Path tab. Two tests share this
     * setup.
     */
    private static MainActivity myPath() throws Exception {
        signInAndSync();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_my_path).performClick();
        // findViewById returns null until the tab's content is inflated, so this waits for the
        // badge grid to exist.
        waitUntil(() -> main.findViewById(R.id.my_path_badges_grid) != null);
        return main;
    }

    /**
     * The single sticker opens its details. After a full stop and restart, the sender pager still
     * holds one page, showing that sender's message and name.
     */
    @Test
    public void stickerDetailsShowEachSenderOnceAcrossRestarts() throws Exception {
        MainActivity main = myPath();
        GridView grid = (GridView) main.findViewById(R.id.my_path_stickers_grid);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.getAdapter().getView(0, null, grid).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below can still take it to
        // build the details screen.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);

        ActivityController<StickerDetailsActivity> controller =
                Robolectric.buildActivity(StickerDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        StickerDetailsActivity details = controller.get();
        // Running the lifecycle through stop and restart checks that the sender pages are not
        // added again. A second fill would show up as a page count of 2 instead of 1.
        controller.pause().stop().restart().start().resume();
        ViewPager pages = (ViewPager) details.findViewById(R.id.sticker_details_user_pager);
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals("High Five", text(details, R.id.sticker_details_title));
        View page = ((evtatro.com.levelhead.Adapters.StickerUsersPagerAdapter) pages.getAdapter()).getView(0);
        assertEquals("Welcome aboard!", text(page, R.id.sticker_detail_message));
        assertTrue(text(page, R.id.sticker_details_username).contains("Alex"));
    }

    /**
     * Creates and binds a fresh holder for row 0 of the page's first list, rather than reading
     * laid-out children. It returns the row's profile name and metric count, in that order.
     */
    private static String[] firstRow(LeaderboardAdapter adapter, int page) {
        RecyclerView list = (RecyclerView) adapter.getView(page).findViewById(R.id.leaderboard_list_one);
        RecyclerView.Adapter rows = list.getAdapter();
        RecyclerView.ViewHolder holder = rows.createViewHolder(list, 0);
        rows.bindViewHolder(holder, 0);
        return new String[]{text(holder.itemView, R.id.leaderboard_row_profile_name), text(holder.itemView, R.id.leaderboard_row_metric_count)};
    }

    /**
     * Posts five exercise completions, with e4 posted twice, then opens the leaderboards. Across a
     * pause and resume there must be exactly three pages in order. The first filter option must
     * relabel page 0 as Today and reload its rows.
     */
    @Test
    public void leaderboardsKeepOnePageEachInOrderAndFilterByRange() throws Exception {
        signIn(TESTER, "tester@mail.example", "TEST_PASSWORD");
        API api = new API(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        String[][] done = {{"e1", "s1", "t1"}, {"e2", "s1", "t1"}, {"e3", "s2", "t1"}, {"e4", "s3", "t2"}, {"e4", "s3", "t2"}};
        for (String[] exercise : done) {
            Reply<ResponseBody> complete = new Reply<>();
            // The post-decrement gives each completion its own timestamp, one millisecond earlier
            // than the one before: now, now-1, now-2, now-3 and now-4.
            api.completeExercise(TESTER, exercise[0], exercise[1], exercise[2], "c1", "1.0", Long.toString(now--), "", complete);
            complete.await();
        }
        signInAndSync();

        ActivityController<LeaderboardActivity> controller = Robolectric.buildActivity(LeaderboardActivity.class).setup();
        LeaderboardActivity leaderboards = controller.get();
        // The extra pause and resume makes a second load, which must not add pages.
        controller.pause().resume();
        LeaderboardAdapter adapter = (LeaderboardAdapter) leaderboards.pager.getAdapter();
        waitUntil(() -> adapter.getCount() == 3);
        for (int page = 0; page < 3; page++) {
            // Each page's tag equals its position, so three pages mean no duplicates, and the tags
            // show their order.
            assertEquals(page, adapter.getView(page).getTag());
        }
        assertEquals("Sample Tester", firstRow(adapter, 0)[0]);

        // The replies of both resumes are in before the filter changes
        long settled = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > settled);
        adapter.getView(0).findViewById(R.id.leaderboard_filter_text).performClick();
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the filter dialog is the option that the wait below expects to label the page
        // "Today".
        filter.getListView().performItemClick(null, 0, 0);
        // Both conditions are awaited together, because the new label alone does not prove that
        // the rows were reloaded.
        waitUntil(() -> text(adapter.getView(0), R.id.leaderboard_filter_text).equals("Today")
                && firstRow(adapter, 0)[1].equals("4"));
        assertEquals("Sample Tester", firstRow(adapter, 0)[0]);
        RecyclerView totals = (RecyclerView) adapter.getView(0).findViewById(R.id.leaderboard_list_two);
        // Reads row 0 of the second list with a fresh holder, as firstRow does for the first list.
        RecyclerView.ViewHolder second = totals.getAdapter().createViewHolder(totals, 0);
        totals.getAdapter().bindViewHolder(second, 0);
        assertEquals("5", text(second.itemView, R.id.leaderboard_row_metric_count));
    }

    /**
     * The first badge card opens its details, with the Onboarding title and a summary. A slug with
     * no known badge shows the fallback title instead.
     */
    @Test
    public void onboardingBadgeOpensItsDetails() throws Exception {
        MainActivity main = myPath();
        GridView badges = (GridView) main.findViewById(R.id.my_path_badges_grid);
        badges.getAdapter().getView(0, null, badges).performClick();
        Activity badge = next(main);
        assertTrue(badge instanceof BadgeActivity);
        assertEquals("Onboarding", text(badge, R.id.badge_title));
        assertTrue(text(badge, R.id.badge_summary).contains("Northwind Wellness"));

        // The onboarding card, taken over by another badge, no longer opens the details
        View onboarding = badges.getAdapter().getView(0, null, badges);
        // Passing the onboarding card as convertView makes the adapter reuse it for position 1.
        // Nothing is started, so the first card's click action must not survive the rebind.
        badges.getAdapter().getView(1, onboarding, badges).performClick();
        assertTrue(shadowOf(main).peekNextStartedActivity() == null);

        Activity missing = Robolectric.buildActivity(BadgeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BadgeActivity.class).putExtra("badgeSlug", "retired")).setup().get();
        assertEquals("Badge Info Missing", text(missing, R.id.badge_title));
    }
}
