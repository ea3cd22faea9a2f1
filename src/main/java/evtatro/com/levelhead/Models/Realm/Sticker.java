/*
 * Stores stickers in Realm and turns parsed Moshi sticker models into Realm stickers.
 * GenerateStickerList builds unmanaged objects from network data, and the caller must store them.
 * getStickerById and getStickers query the Realm returned by RealmHelper. getStickerCountForUser
 * counts one sticker's entries in a user's stored StickerHistory list.
 */
package evtatro.com.levelhead.Models.Realm;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.util.List;

import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;

public class Sticker extends RealmObject {
    public Sticker() {
    }

    /**
     * Queries in this class match this field through the string "id", so renaming it means
     * changing those queries too.
     */
    @PrimaryKey
    private String id;
    private String name;
    private String imageURL;
    private String imageMonoURL;
    private String slugId;

    public String getSlugId() {
        return slugId;
    }

    public void setSlugId(String slugId) {
        this.slugId = slugId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getImageMonoURL() {
        return imageMonoURL;
    }

    public void setImageMonoURL(String imageMonoURL) {
        this.imageMonoURL = imageMonoURL;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    /**
     * Objects made here are unmanaged until a caller copies them into a Realm; each input item
     * becomes one element, in input order, and a null input list throws in the loop.
     */
    public static RealmList<Sticker> GenerateStickerList(List<MoshiModels.Sticker> stickers) {
        RealmList<Sticker> list = new RealmList<>();
        for (MoshiModels.Sticker item : stickers) {
            Sticker newSticker = new Sticker();
            newSticker.setId(item.id);
            newSticker.setName(item.name);
            newSticker.setImageURL(item.imageURL);
            newSticker.setImageMonoURL(item.imageMonoURL);
            newSticker.setSlugId(item.slugId);

            list.add(newSticker);
        }

        return list;
    }

    /**
     * Returns null when no stored sticker has this id; otherwise the result is a live object bound
     * to the Realm opened here.
     */
    public static Sticker getStickerById(String stickerId) {
        Realm realm = new RealmHelper(false).getRealm();
        return realm.where(Sticker.class).equalTo("id", stickerId).findFirst();
    }

    public static RealmResults<Sticker> getStickers() {
        Realm realm = new RealmHelper(false).getRealm();
        return realm.where(Sticker.class).findAll();
    }

    /**
     * Counts with case-sensitive equality, for example history ids A, B, A with stickerId A gives
     * 2; an unknown user gives 0.
     */
    public static int getStickerCountForUser(String userId, String stickerId) {
        int count = 0;
        User user = User.getUserById(userId);
        if (user != null) {
            for(StickerHistory obj: user.getStickerHistory()) {
                if (obj.getStickerId().equals(stickerId)) {
                    count++;
                }
            }
        }

        return count;
    }
}
