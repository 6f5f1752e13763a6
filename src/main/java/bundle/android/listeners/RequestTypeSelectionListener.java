package bundle.android.listeners;

import bundle.android.network.legacy.models.request_type.RequestType;

/**
 * Receives the choices made on a request type list: a category opens its own list, a type moves
 * the request on to its details.
 */
public interface RequestTypeSelectionListener {

    /**
     * Opens the list of the category with this id, titled categoryTitle.
     */
    void addOrReplaceFragmentRequestTypes(int categoryId, boolean replace, String categoryTitle);

    void goToAddressSelection(RequestType requestType);
}
