/*
 * Realm-persisted badge whose id is the primary key, plus a static builder that converts parsed
 * server badges into Realm badges. The builder flattens each two-level MoshiModels.Badge, taking
 * order from the wrapper and the other fields from its id object.
 */
package evtatro.com.levelhead.Models.Realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

import evtatro.com.levelhead.Models.Moshi.MoshiModels;

/**
 * Realm object for Badge content
 */

public class Badge extends RealmObject {

    /**
     * Primary key, so two badges with the same id cannot both be stored in one Realm.
     */
    @PrimaryKey
    private String id;
    private String slugId;
    private String name;
    private String imageURL;
    private String imageMonoURL;
    private String summary;
    private int order;

    // getters and setters
    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }
    public String getSlugId() { return slugId; }
    public void setSlugId(String slugId) { this.slugId = slugId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImageURL() { return imageURL; }
    public void setImageURL(String imageURL) { this.imageURL = imageURL; }
    public String getImageMonoURL() { return imageMonoURL; }
    public void setImageMonoURL(String imageMonoURL) { this.imageMonoURL = imageMonoURL; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }

    /**
     * Generates a RealmList of Badge objects from a List<MoshiModels.Badge>
     */
    public static RealmList<Badge> GenerateBadgeList(List<MoshiModels.Badge> badges) {
        // Objects created with new are unmanaged, so the list stays in memory only until a caller
        // copies it into a Realm.
        RealmList <Badge> list = new RealmList<>();
        // Keeps input order. An empty input gives an empty list, and a null list or a null id
        // object fails with a NullPointerException.
        for (MoshiModels.Badge badge : badges) {
            Badge realmBadge = new Badge();
            realmBadge.setId(badge.id.id);
            realmBadge.setOrder(badge.order);
            realmBadge.setImageMonoURL(badge.id.imageMonoURL);
            realmBadge.setImageURL(badge.id.imageURL);
            realmBadge.setName(badge.id.name);
            realmBadge.setSlugId(badge.id.slugId);
            realmBadge.setSummary(badge.id.summary);
            list.add(realmBadge);
        }
        return list;
    }

}
