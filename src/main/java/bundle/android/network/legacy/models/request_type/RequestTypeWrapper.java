/*
 * Holds one request type under its request_type key in a type list.
 */
package bundle.android.network.legacy.models.request_type;

public class RequestTypeWrapper {
    public RequestType request_type;
}
