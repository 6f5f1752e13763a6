/*
 * Holds three request-notification preferences as booleans and turns them into a string map.
 * getNewSerializable writes each flag as "1" or "0" under its snake_case key into one map kept in
 * the instance, then returns that same map.
 */
package bundle.android.model.vo;

import java.io.Serializable;
import java.util.HashMap;

// Model representing a UserNotificationVO
public class UserNotificationsVO implements Serializable {

    private boolean requests_all_changes;
    private boolean requests_only_completed;
    private boolean requests_comments;
    /**
     * Reused across calls: each call overwrites the three keys, and any other keys a caller puts
     * in the returned map remain.
     */
    private HashMap<String, String> userNotificationsMap = new HashMap<>();

    public void setRequestsAllChanges(final boolean requests_all_changes) {
        this.requests_all_changes = requests_all_changes;
    }

    public boolean getRequestsAllChanges() {
        return requests_all_changes;
    }

    public void setRequestsOnlyCompleted(final boolean requests_only_completed) {
        this.requests_only_completed = requests_only_completed;
    }

    public boolean getRequestsOnlyCompleted() {
        return requests_only_completed;
    }

    public void setRequestsComments(final boolean requests_comments) {
        this.requests_comments = requests_comments;
    }

    public boolean getRequestsComments() {
        return requests_comments;
    }

    // Flags as "1"/"0" strings for the request payload
    public HashMap<String, String> getNewSerializable() {
        // For example, with only requests_comments true the map holds requests_all_changes=0,
        // requests_only_completed=0, requests_comments=1.
        userNotificationsMap.put("requests_all_changes", requests_all_changes ? "1" : "0");
        userNotificationsMap.put("requests_only_completed", requests_only_completed ? "1" : "0");
        userNotificationsMap.put("requests_comments", requests_comments ? "1" : "0");
        return userNotificationsMap;
    }
}
