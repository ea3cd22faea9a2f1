/*
 * Checks start-up work that needs no server. The LevelheadApp application creates the sticker
 * notification channel from its string resources, and Realm starts out empty. A content summary
 * parsed from hand-written JSON is stored and read back sorted by its order fields rather than by
 * JSON position. StickerHistory picks the newest sticker by its date, not by the order of
 * insertion.
 */
package evtatro.com.levelhead;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.squareup.moshi.Moshi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import io.realm.Realm;

import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;
import evtatro.com.levelhead.Models.Realm.Category;
import evtatro.com.levelhead.Models.Realm.StickerHistory;
import evtatro.com.levelhead.Models.Realm.Track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationCreatesTheStickerChannelAndOpensRealm() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LevelheadApp);
        NotificationChannel channel = ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("STICKER_NOTIFICATION_CHANNEL");
        assertEquals(app.getString(R.string.sticker_notification_channel), channel.getName());
        assertEquals(app.getString(R.string.sticker_notification_description), channel.getDescription());
        assertTrue(new RealmHelper(true).IsRealmEmpty());
    }

    @Test
    public void contentSummaryIsStoredAndReadBackInOrder() throws Exception {
        // Each track is a template of order, id and title, with an empty sessions list. Category
        // c2 comes first in the JSON but has order 1. Within c1, t2 (order 1) is listed before t1
        // (order 0), and c3 has no tracks key at all.
        String track = "{\"order\":%d,\"id\":{\"id\":\"%s\",\"title\":\"%s\",\"sessions\":[]}}";
        String json = "{\"id\":\"org\",\"name\":\"Org\",\"categories\":["
                + "{\"order\":1,\"id\":{\"id\":\"c2\",\"title\":\"Second\",\"tracks\":[" + String.format(track, 2, "t3", "Three") + "]}},"
                + "{\"order\":0,\"id\":{\"id\":\"c1\",\"title\":\"First\",\"tracks\":["
                + String.format(track, 1, "t2", "Two") + "," + String.format(track, 0, "t1", "One") + "]}},"
                + "{\"order\":2,\"id\":{\"id\":\"c3\",\"title\":\"Coming soon\"}}]}";
        MoshiModels.ContentSummary summary = new Moshi.Builder().build()
                .adapter(MoshiModels.ContentSummary.class).fromJson(json);

        new RealmHelper(true).ParseObjectsFromContentSummary(summary);
        // Main-looper work queued while parsing has to run before the stored rows are read.
        ShadowLooper.idleMainLooper();

        List<Category> categories = Category.getAllCategories();
        assertEquals(3, categories.size());
        assertEquals("First", categories.get(0).getTitle());
        assertEquals("Second", categories.get(1).getTitle());
        // Categories come back as First, Second and Coming soon by order 0, 1, 2. c3 is kept with
        // an empty track list even though its JSON has no tracks key.
        assertEquals(0, categories.get(2).getTracks().size());
        // Tracks are sorted by order across all categories: One (0), Two (1), Three (2).
        List<Track> tracks = Track.getOrderedTracks();
        assertEquals(3, tracks.size());
        assertEquals("One", tracks.get(0).getTitle());
        assertEquals("Three", tracks.get(2).getTitle());
        assertEquals("t3", categories.get(1).getTracks().first().getId());
        // An unknown track id gives zero sessions rather than failing.
        assertEquals(0, Track.getSessionsCount("t9"));
    }

    @Test
    public void theNewestStickerIsTheLatestReceived() {
        Realm realm = new RealmHelper(true).getRealm();
        // The entry with the latest date is in the middle and another comes last, so a result of
        // st2 shows the pick is made by date.
        String[][] received = {{"h1", "st1", "2026-12-02T12:00:00.000Z"}, {"h2", "st2", "2026-12-03T10:00:00.000Z"}, {"h3", "st3", "2026-11-30T08:00:00.000Z"}};
        realm.executeTransaction(store -> {
            for (String[] entry : received) {
                StickerHistory history = new StickerHistory();
                history.setId(entry[0]);
                history.setStickerId(entry[1]);
                history.setDate(entry[2]);
                store.insertOrUpdate(history);
            }
        });
        assertEquals("st2", StickerHistory.getNewestStickerId());
    }
}
