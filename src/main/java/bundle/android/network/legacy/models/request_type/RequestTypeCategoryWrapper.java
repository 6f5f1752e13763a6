package bundle.android.network.legacy.models.request_type;

/**
 * A category arrives with id, name and description only.
 */
public class RequestTypeCategoryWrapper {
    /**
     * category stays false after parsing; it is set on the client.
     */
    public RequestType category;
}
