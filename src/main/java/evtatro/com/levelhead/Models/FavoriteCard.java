/*
 * Mutable holder for one favorited exercise as shown on a card: its position, the ids that locate
 * it in the content tree, and a slug, icon URL and title for display. Every field keeps its
 * default (null, or 0 for order) until a setter fills it.
 */
package evtatro.com.levelhead.Models;

public class FavoriteCard {

    /**
     * Position of the card among the favorites; nothing here checks that values are unique or
     * contiguous.
     */
    private int order;
    private String exerciseId;
    private String sessionId;
    private String trackId;
    private String categoryId;
    private String slugId;
    private String iconURL;
    private String exerciseTitle;

    public int getOrder() { return order; }

    public void setOrder(int order) { this.order = order; }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSlugId() { return slugId; }

    public void setSlugId(String slugId) { this.slugId = slugId; }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public String getExerciseTitle() {
        return exerciseTitle;
    }

    public void setExerciseTitle(String exerciseTitle) {
        this.exerciseTitle = exerciseTitle;
    }
}
