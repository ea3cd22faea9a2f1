/*
 * Records stickers a user has sent and links each record to the stored recipient User and the
 * stored Sticker. GenerateStickerHistoryList converts downloaded entries and resolves both links
 * from what is already stored. UpdateSentToUser walks the stored sent history of every peer and
 * the current user, and hands each entry that has a recipient id to RealmHelper to relink. Links
 * that fail to resolve at build time can be filled in later by this second pass.
 */
package evtatro.com.levelhead.Models.Realm;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;

public class SentStickerHistory extends RealmObject {

    private String message;
    private String date;
    private String sentToId;
    /**
     * sentToId and stickerId keep the raw ids, so a link can be resolved again after sentTo or
     * sticker was built before the target existed.
     */
    private User sentTo;
    private String stickerId;
    private Sticker sticker;
    @PrimaryKey
    private String id;

    public SentStickerHistory() {

    }

    public String getId () {
        return this.id;
    }

    public void setId (String index) {
        this.id = index;
    }

    public String getMessage () {
        return this.message;
    }

    public void setMessage (String message) {
        this.message = message;
    }

    public String getStickerId () {
        return stickerId;
    }

    public void setStickerId (String stickerId) {
        this.stickerId = stickerId;
    }

    public String getDate () {
        return this.date;
    }

    public void setDate (String date) {
        this.date = date;
    }

    public String getSentToId () {
        return sentToId;
    }

    public void setSentToId (String sentToId) {
        this.sentToId = sentToId;
    }

    public User getSentTo () {
        return sentTo;
    }

    public void setSentTo (User sentTo) {
        this.sentTo = sentTo;
    }

    public Sticker getSticker () {
        return sticker;
    }

    public void setSticker (Sticker sticker) {
        this.sticker = sticker;
    }

    /**
     * Builds unmanaged history records from the downloaded list and returns an empty list for null
     * input. The sticker link is looked up from stored Sticker rows, so stickers need to be saved
     * first for it to resolve.
     */
    public static RealmList<SentStickerHistory> GenerateStickerHistoryList (List<MoshiModels.SentSticker> jsonObjects)
    {
        RealmHelper helper = new RealmHelper(false);
        Realm realm = helper.getRealm();
        RealmList<SentStickerHistory> finalList = new RealmList<SentStickerHistory>();

        if (jsonObjects != null) {
            for(MoshiModels.SentSticker stickerObj : jsonObjects)
            {
                SentStickerHistory sticker = new SentStickerHistory();
                sticker.setId(stickerObj._id);
                sticker.setDate(stickerObj.date);
                sticker.setMessage(stickerObj.message);
                // Placeholder recipient for entries whose JSON has no sentTo id; it is replaced
                // just below when an id is present.
                sticker.setSentTo(new User());

                if (stickerObj.sentTo != null) {
                    sticker.setSentToId(stickerObj.sentTo);
                    sticker.setSentTo(User.getUserById(stickerObj.sentTo));
                }

                sticker.setStickerId(stickerObj.stickerId);

                // findFirst gives null when the sticker is not stored, which leaves the link empty
                // while stickerId is still kept.
                Sticker storedSticker = realm.where(Sticker.class).equalTo("id", stickerObj.stickerId).findFirst();

                sticker.setSticker(storedSticker);
                finalList.add(sticker);
            }
        }

        return finalList;
    }

    /**
     * Second pass over stored histories, so recipients saved after the history was built can still
     * be linked. Each entry is matched by its own id and its stored recipient id.
     */
    public static void UpdateSentToUser()
    {
        RealmHelper helper = new RealmHelper(false);
        RealmList<User> peers = User.getPeers();
        // Adding the current user means their own sent history is relinked along with the peers'.
        peers.add(User.getCurrentUser());

        RealmList<SentStickerHistory> sticker;

        for (User peer : peers) {
            sticker = peer.getSentStickerHistory();

            for( SentStickerHistory entry : sticker) {

                // Entries without a recorded recipient id have nothing to link and are skipped.
                if (entry.getSentToId() != null) {
                    helper.UpdateSentStickerHistoryUser(entry.getSentToId(), entry.getId());
                }
            }
        }
    }
}
