/*
 * Holds a user's profile, activity counts, timezone, saved addresses and two notification-setting
 * blocks parsed from JSON, extending AbstractModel.
 */
package bundle.android.network.legacy.models;

import com.google.gson.annotations.SerializedName;

public class UserView extends AbstractModel {
    public String username;
    public String email;
    public String phone;
    public String firstname;
    public String lastname;
    public String image;
    public int request_count;
    public int request_commented_on_public_count;
    public int follow_count;

    @SerializedName(value = "emailSettings")
    public UserSettings emailSettings;
    @SerializedName(value = "pushSettings")
    public UserSettings pushSettings;
    public String timezone;
    public String home_address;
    public String work_address;

    public static class UserSettings {
        public int requests_only_completed;
        public int requests_all_changes;
        public int requests_comments;
    }
}
