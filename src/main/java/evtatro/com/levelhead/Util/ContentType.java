package evtatro.com.levelhead.Util;

/**
 * The kinds of exercise content; value() is compared, ignoring case, with Content.type.
 */
public enum ContentType {
    AUDIO("audio"),
    VIDEO("video"),
    HTML("html");

    public final String thisType;

    ContentType(String type) {
        thisType = type;
    }

    public String value() {
        return this.thisType;
    }
}
