package bundle.android.network.legacy.models;

import java.util.List;

/**
 * One page of requests; an empty list marks the last page.
 */
public class RequestsList extends AbstractModel {
    /**
     * A missing key gives null here, not an empty list.
     */
    public List<RequestsListItemWrapper> requests;
}
