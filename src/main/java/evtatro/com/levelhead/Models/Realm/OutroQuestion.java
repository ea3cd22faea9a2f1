/*
 * Stored question text with its position; the position is a String, so any sort on it compares
 * text, and "10" sorts before "2".
 */
package evtatro.com.levelhead.Models.Realm;

import io.realm.RealmObject;

public class OutroQuestion extends RealmObject {

    private String text;
    private String order;


    public OutroQuestion() {

    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
