/*
 * Gson wrapper that holds the UserProfile read from the "fb_user" key, used as the "json_data"
 * object of an AuthPayload.
 */
package bundle.android.model.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Model representing a FbUserWrapper
public final class FbUserWrapper {
    @Expose
    @SerializedName("fb_user")
    public UserProfile fbUser;
}
