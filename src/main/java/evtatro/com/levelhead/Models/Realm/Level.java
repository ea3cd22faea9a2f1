/*
 * Maps downloaded level data into stored Level records and picks the level a user has reached.
 * GenerateLevelList copies each nested level into a new unmanaged Level, taking its order from the
 * outer wrapper object. getUserLevel turns the size of the user's history into an order number
 * from 0 to 3 and returns the stored Level with that order.
 */
package evtatro.com.levelhead.Models.Realm;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;

public class Level extends RealmObject {

    /**
     * The rank that getUserLevel matches on; GenerateLevelList fills it from the wrapper's own
     * order field and not from the nested id object.
     */
    private int order;
    private String slugId;
    private String name;
    private String imageURL;
    private String imageMonoURL;

    @PrimaryKey
    private String id;

    public Level () {

    }

    public int getOrder () {
        return this.order;
    }

    public void setOrder (int order) {
        this.order = order;
    }

    public String getSlugId () {
        return this.slugId;
    }

    public void setSlugId (String slugId) {
        this.slugId = slugId;
    }

    public String getName () {
        return this.name;
    }

    public void setName (String name) {
        this.name = name;
    }

    public String getImageURL () {
        return imageURL;
    }

    public void setImageURL (String imageURL) {
        this.imageURL = imageURL;
    }

    public String getImageMonoURL () {
        return imageMonoURL;
    }

    public void setImageMonoURL (String imageMonoURL) {
        this.imageMonoURL = imageMonoURL;
    }

    public String getId () {
        return id;
    }

    public void setId (String id) {
        this.id = id;
    }

    /**
     * Flattens each item into one Level, reading the name, id, slug and image URLs from its nested
     * id object. The input must not be null; Organization only calls this when the levels array is
     * present. The list order follows the input.
     */
    public static RealmList<Level> GenerateLevelList(List<MoshiModels.Level> jsonObjects)
    {
        RealmList<Level> finalList = new RealmList<Level>();

        for(MoshiModels.Level levelObj : jsonObjects)
        {
            Level level = new Level();
            level.setName(levelObj.id.name);
            level.setId(levelObj.id.id);
            level.setImageMonoURL(levelObj.id.imageMonoURL);
            level.setOrder(levelObj.order);
            level.setSlugId(levelObj.id.slugId);
            level.setImageURL(levelObj.id.imageURL);

            finalList.add(level);
        }

        return finalList;
    }

    /**
     * Maps history size to an order: 0–28 entries give 0, 29–98 give 1, 99–198 give 2, and 199 or
     * more give 3. For example, 150 history entries fall through the first test and meet the
     * second, so the method looks up the Level whose order is 2.
     */
    public static Level getUserLevel(User user)
    {
        RealmHelper helper = new RealmHelper(false);
        Realm realm = helper.getRealm();

        int sessionCount = user.getHistory().size();
        int level = 0;

        if (sessionCount >= 199) {
            level = 3;
        }
        else if (sessionCount >= 99) {
            level = 2;
        }
        else if (sessionCount >= 29) {
            level = 1;
        }

        // findFirst returns null when no stored Level has this order, so callers get null if the
        // level list has not been saved yet.
        return realm.where(Level.class).equalTo("order", level).findFirst();
    }
}
