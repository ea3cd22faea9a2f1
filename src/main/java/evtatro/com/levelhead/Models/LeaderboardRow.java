package evtatro.com.levelhead.Models;

/**
 * One row of a leaderboard: who, their picture and the count they are ranked by.
 */
public class LeaderboardRow {
    private String fullName;
    private String imageUrl;
    private String metricCount;

    public LeaderboardRow() {
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMetricCount() {
        return metricCount;
    }

    public void setMetricCount(String metricCount) {
        this.metricCount = metricCount;
    }
}
