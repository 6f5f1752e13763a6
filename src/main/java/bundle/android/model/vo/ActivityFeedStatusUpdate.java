package bundle.android.model.vo;

import java.io.Serializable;

/*
 * Model representing a status change in a request's activity feed.
 */
public class ActivityFeedStatusUpdate implements Serializable, ActivityFeedItem {

    /**
     * May be null or the literal text "null" for the first status of a request.
     */
    private String status_from;
    private String status_to;
    private String username;
    private long date;

    /**
     * Check for both null and the text "null" before showing it.
     */
    public String getStatus_from() {
        return status_from;
    }

    public String getStatus_to() {
        return status_to;
    }

    public String getUsername() {
        return username;
    }

    /**
     * username is the only field with a setter.
     */
    public void setUsername(final String username) {
        this.username = username;
    }

    @Override
    public long getDate() {
        return date;
    }

    @Override
    public String toString() {
        // Null fields print as "null", the same as a status_from that holds the text "null".
        return "ActivityFeedStatusUpdate{" +
                "status_from='" + status_from + '\'' +
                ", status_to='" + status_to + '\'' +
                ", username='" + username + '\'' +
                ", date=" + date +
                '}';
    }
}
