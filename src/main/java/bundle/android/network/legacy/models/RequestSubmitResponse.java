package bundle.android.network.legacy.models;

/**
 * Answer to request_submit: the id of the new request.
 */
public class RequestSubmitResponse extends AbstractModel {
    /**
     * Stays 0 when the key is missing from the JSON; check status first.
     */
    public int request_id;
}
