package bundle.android.model.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Model representing a Auth Payload
public final class AuthPayload {
    /**
     * Both name mappings apply only where Gson is set to honour Expose.
     */
    @Expose
    @SerializedName("access_token")
    public String accessToken;
    @Expose
    @SerializedName("registered_through_client_id")
    public String registeredThroughClientId;

    // Case when login via Facebook
    @Expose
    @SerializedName("json_data")
    public FbUserWrapper jsonData;
}
