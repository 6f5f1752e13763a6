/*
 * Gson model for a profile's email, names and id; each field maps to its snake_case JSON key, and
 * @Expose keeps it in use when Gson is built to skip fields lacking that annotation.
 */
package bundle.android.model.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Model representing a UserProfile
public final class UserProfile {
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("first_name")
    public String firstName;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("last_name")
    public String lastName;
    @Expose
    @SerializedName("name")
    public String name;
}
