/*
 * Holds one request under its request key, as each entry of a request page arrives.
 */
package bundle.android.network.legacy.models;

public class RequestsListItemWrapper {
    public RequestsListItem request;
}
