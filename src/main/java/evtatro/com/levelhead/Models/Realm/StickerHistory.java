/*
 * Stores in Realm each sticker a user received, with its message, date, sender and linked Sticker.
 * The two Generate builders turn Moshi lists into unmanaged entries and look up the Sticker link
 * by id in the stored Sticker table, so stickers must already be stored for that link to be
 * non-null. The other static helpers read stored history, keep one entry per sticker id, and
 * collect one user's messages for a sticker. Unread and read bookkeeping is handed to
 * SharedPreferencesUtil, keyed by sticker id.
 */
package evtatro.com.levelhead.Models.Realm;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.List;

import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;

public class StickerHistory extends RealmObject {
    public StickerHistory() {
    }

    @PrimaryKey
    private String id;
    private String message;
    private String stickerId;
    /**
     * Kept as text, so any sort on it compares strings, not parsed times.
     */
    private String date;
    private User sentFrom;
    private Sticker sticker;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStickerId() {
        return stickerId;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public User getSentFrom() {
        return sentFrom;
    }

    public void setSentFrom(User sentFrom) {
        this.sentFrom = sentFrom;
    }

    public Sticker getSticker() {
        return sticker;
    }

    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
    }

    /**
     * A null list gives an empty result; when local is true each sender stays a blank User, and
     * otherwise it is rebuilt from givenBy.
     */
    public static RealmList<StickerHistory> GenerateStickerHistoryList(List<MoshiModels.Sticker> stickerHistory, boolean local, boolean onboarding) {
        Realm realm = new RealmHelper(false).getRealm();

        RealmList<StickerHistory> list = new RealmList<>();

        if (stickerHistory != null) {
            for (MoshiModels.Sticker obj : stickerHistory) {
                StickerHistory newObj = new StickerHistory();
                newObj.setId(obj._id);
                newObj.setDate(obj.date);
                newObj.setMessage(obj.message);
                // Every entry starts with a placeholder sender, so a local entry still holds a
                // User object.
                User u = new User();
                newObj.setSentFrom(u);
                if (!local) {
                    newObj.setSentFrom(User.GenerateUserFromStickerUser(obj.givenBy));
                }
                newObj.setStickerId(obj.stickerId);
                // Null when the sticker id is not yet stored; the entry keeps its stickerId either
                // way.
                newObj.setSticker(realm.where(Sticker.class).equalTo("id", obj.stickerId).findFirst());
                list.add(newObj);
            }
        }

        return list;
    }

    /**
     * Same mapping as GenerateStickerHistoryList, except that the sender is found among stored
     * users by the givenBy id instead of being built from an embedded user.
     */
    public static RealmList<StickerHistory> GenerateStickerHistoryListForPeer(List<MoshiModels.PeerSticker> stickerHistory) {
        Realm realm = new RealmHelper(false).getRealm();

        RealmList<StickerHistory> list = new RealmList<>();

        if (stickerHistory != null) {
            for (MoshiModels.PeerSticker obj : stickerHistory) {
                StickerHistory newObj = new StickerHistory();
                newObj.setId(obj._id);
                newObj.setDate(obj.date);
                newObj.setMessage(obj.message);
                User u = new User();
                newObj.setSentFrom(u);
                // Without a givenBy id the blank placeholder User stays as the sender.
                if (obj.givenBy != null) {
                    newObj.setSentFrom(User.getUserById(obj.givenBy));
                }
                newObj.setStickerId(obj.stickerId);
                newObj.setSticker(realm.where(Sticker.class).equalTo("id", obj.stickerId).findFirst());
                list.add(newObj);
            }
        }

        return list;
    }

    public static String getNewestStickerId() {
        Realm realm = new RealmHelper(false).getRealm();
        String id = null;

        // Newest first, as the dates are ISO 8601 text. Returns null when no history is stored.
        RealmResults<StickerHistory> newest = realm.where(StickerHistory.class).findAllSorted("date", Sort.DESCENDING);
        if (newest.size() > 0) {
            id = newest.first().getStickerId();
        }

        return id;
    }

    /**
     * Keeps the first entry for each sticker id, comparing ids without case and keeping input
     * order; for example ids a, B, A, b give a, B. Each item is checked against every kept entry,
     * so cost grows with the square of the list size.
     */
    public static RealmList<StickerHistory> getDistinctStickerIdsFromList(RealmList<StickerHistory> list) {
        RealmList<StickerHistory> distinctStickerHistoryList = new RealmList<>();

        boolean isDistinct = true;

        for(StickerHistory sh: list) {
            isDistinct = true;
            for(StickerHistory dist: distinctStickerHistoryList) {
                if (sh.getStickerId().equalsIgnoreCase(dist.getStickerId())) {
                    isDistinct = false;
                }
            }
            if (isDistinct) {
                distinctStickerHistoryList.add(sh);
            }
        }

        return distinctStickerHistoryList;
    }

    /**
     * Gives one user's stored history entries whose stickerId matches without case, collected into
     * a new list.
     */
    public static RealmList<StickerHistory> getMessagesForSticker(String stickerId, String userId) {
        Realm realm = new RealmHelper(false).getRealm();
        RealmList<StickerHistory> list = new RealmList<>();

        // The "Not Available" user is used only when userId is null; a userId that matches no
        // stored user leaves u null and gives an empty list.
        User u = new User();
        u.setFirstName("Not");
        u.setLastName("Available");

        if (userId != null) {
            u = realm.where(User.class).equalTo("id", userId).findFirst();
        }

        if (u != null) {
            for(StickerHistory sh: u.getStickerHistory()) {
                if (sh.getStickerId().equalsIgnoreCase(stickerId)) {
                    list.add(sh);
                }
            }
        }

        return list;
    }

    /**
     * The count comes from shared preferences rather than Realm, and sticker must be non-null.
     */
    public static int getUnreadMessageCountForSticker(Sticker sticker) {
        return SharedPreferencesUtil.getUnreadCountForSticker(sticker.getId());
    }

    /**
     * Clears entries only for the ids of stickers currently stored in Realm.
     */
    public static void clearUnreadStickerHistory() {
        for(Sticker s: Sticker.getStickers()) {
            SharedPreferencesUtil.clearUnreadStickerHistory(s.getId());
        }
    }

    /**
     * Like clearUnreadStickerHistory, this reaches only the ids of stickers currently stored.
     */
    public static void clearReadStickerHistory() {
        for(Sticker s: Sticker.getStickers()) {
            SharedPreferencesUtil.clearReadStickerHistory(s.getId());
        }
    }
}
