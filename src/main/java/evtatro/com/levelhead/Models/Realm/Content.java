/*
 * Realm-persisted content item, plus a static builder that converts the parsed server content list
 * into Realm objects. The builder reads order from each wrapper and reads id, duration, content
 * and type from its id object.
 */
package evtatro.com.levelhead.Models.Realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

import evtatro.com.levelhead.Models.Moshi.MoshiModels;

/**
 * Realm object for Content content
 */

public class Content extends RealmObject {

    /**
     * Primary key: two items sharing an id cannot both be stored in one Realm.
     */
    @PrimaryKey
    private String id;
    private int duration;
    private String type;
    private String content;
    private int order;
    /**
     * Has no counterpart in MoshiModels.ContentId, so GenerateContentList leaves it null and only
     * setPrefetchedContent fills it.
     */
    private String prefetchedContent;

    // getters and setters
    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPrefetchedContent() { return prefetchedContent; }
    public void setPrefetchedContent(String prefetchedContent) { this.prefetchedContent = prefetchedContent; }

    /**
     * Generates a RealmList of Content objects from a List<MoshiModels.Content>
     */
    public static RealmList<Content> GenerateContentList(List<MoshiModels.Content> contents) {
        // Items are unmanaged and listed in input order. An empty input yields an empty list,
        // while a null list or a null id object throws a NullPointerException.
        RealmList<Content> list = new RealmList<>();
        for (MoshiModels.Content content : contents) {
            Content realmContent = new Content();
            realmContent.setId(content.id.id);
            realmContent.setDuration(content.id.duration);
            realmContent.setContent(content.id.content);
            realmContent.setOrder(content.order);
            realmContent.setType(content.id.type);
            list.add(realmContent);
        }
        return list;

    }
}
