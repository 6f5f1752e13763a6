package bundle.android.network.mobileapi.models;

/**
 * A signed-in session; token is the user's access token.
 */
public class Session extends AbstractModel {
    /**
     * Null when the response carries no token key.
     */
    private String token;

    public String getToken() {
        return token;
    }
}
