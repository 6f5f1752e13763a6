package bundle.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import bundle.android.PublicStuffApplication;
import bundle.android.model.event.UserEvent.UserResult;
import bundle.android.model.vo.Model;
import bundle.android.network.legacy.models.RequestsListItem;
import bundle.android.network.legacy.services.RequestService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads pages of requests_list into the Model lists; each page ends in a UserEvent of the list's
 * result type. Extras:
 * - nearby list: LOAD_RESET (reload from the first page), LOAD_PAGE_KEY (page to append) and
 *   LOAD_FILTERED_KEY (a HashMap of filters; nearby requests around the device by default);
 * - alerts lists: LOAD_ALL_USER_REQUESTS_KEY reloads the submitted, commented and followed lists;
 *   LOAD_PAGE_SUBMITTED_KEY, LOAD_PAGE_COMMENTED_KEY and LOAD_PAGE_SUPPORTED_KEY (followed) load
 *   one page of one list, page 1 or below reloading it.
 */
public class RequestListService extends IntentService {
    private static final String TAG = RequestListService.class.getSimpleName();

    private static final String LOAD_RESET = "LOAD_RESET";
    private static final String LOAD_PAGE_KEY = "LOAD_PAGE_KEY";
    private static final String LOAD_FILTERED_KEY = "LOAD_FILTERED_KEY";
    private static final String LOAD_ALL_USER_REQUESTS_KEY = "LOAD_ALL_USER_REQUESTS_KEY";
    private static final String LOAD_PAGE_SUBMITTED_KEY = "LOAD_PAGE_SUBMITTED_KEY";
    private static final String LOAD_PAGE_COMMENTED_KEY = "LOAD_PAGE_COMMENTED_KEY";
    private static final String LOAD_PAGE_SUPPORTED_KEY = "LOAD_PAGE_SUPPORTED_KEY";

    public RequestListService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PublicStuffApplication app = (PublicStuffApplication) getApplication();
        // An intent without extras is read as an empty bundle, which falls through to the first
        // page of the nearby list.
        Bundle extras = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();

        // The checks are exclusive and run in this order, so the all-lists flag wins over any
        // single-page key in the same intent.
        if (extras.getBoolean(LOAD_ALL_USER_REQUESTS_KEY, false)) {
            // Each of the three lists starts over from its first page.
            loadUserList(app, RequestService.USER_FILTER_KEY, Model.userRequestsList, UserResult.USER_SUBMITTED_REQUESTS, 0);
            loadUserList(app, RequestService.COMMENTED_FILTER_KEY, Model.commentedRequestsList, UserResult.USER_COMMENTED_REQUESTS, 0);
            loadUserList(app, RequestService.FOLLOWED_FILTER_KEY, Model.followedRequestsList, UserResult.USER_FOLLOWED_REQUESTS, 0);
        } else if (extras.containsKey(LOAD_PAGE_SUBMITTED_KEY)) {
            loadUserList(app, RequestService.USER_FILTER_KEY, Model.userRequestsList, UserResult.USER_SUBMITTED_REQUESTS,
                    extras.getInt(LOAD_PAGE_SUBMITTED_KEY));
        } else if (extras.containsKey(LOAD_PAGE_COMMENTED_KEY)) {
            loadUserList(app, RequestService.COMMENTED_FILTER_KEY, Model.commentedRequestsList, UserResult.USER_COMMENTED_REQUESTS,
                    extras.getInt(LOAD_PAGE_COMMENTED_KEY));
        } else if (extras.containsKey(LOAD_PAGE_SUPPORTED_KEY)) {
            loadUserList(app, RequestService.FOLLOWED_FILTER_KEY, Model.followedRequestsList, UserResult.USER_FOLLOWED_REQUESTS,
                    extras.getInt(LOAD_PAGE_SUPPORTED_KEY));
        } else {
            loadNearbyList(app, extras);
        }
    }

    /**
     * A reset, or a call without a page, asks for page 0: no page is sent, the server answers with
     * its first page and the list is replaced, even by an empty result.
     */
    @SuppressWarnings("unchecked")
    private static void loadNearbyList(PublicStuffApplication app, Bundle extras) {
        // A missing LOAD_PAGE_KEY counts as a reset, so a bare start always refreshes from the
        // first page.
        boolean reset = extras.getBoolean(LOAD_RESET, false) || !extras.containsKey(LOAD_PAGE_KEY);
        int page = reset ? 0 : extras.getInt(LOAD_PAGE_KEY);

        Map<String, String> filters = new HashMap<>();
        Serializable givenFilters = extras.getSerializable(LOAD_FILTERED_KEY);
        // The given filters are copied into a new map rather than sent as they are. A value that
        // isn't a Map, or an empty map, falls back to the nearby search.
        if (givenFilters instanceof Map && !((Map<String, String>) givenFilters).isEmpty()) {
            filters.putAll((Map<String, String>) givenFilters);
        } else {
            filters.put(RequestService.NEARBY_FILTER_KEY, "1");
            // Coordinates are sent as their String.valueOf text.
            filters.put(RequestService.LAT_FILTER_KEY, String.valueOf(app.getLatitude()));
            filters.put(RequestService.LON_FILTER_KEY, String.valueOf(app.getLongitude()));
        }

        RequestService.getRequestsList(app, filters, Model.requestsList, UserResult.USER_NEARBY_REQUESTS, page, reset, true);
    }

    /**
     * Page 1 or below reloads the list from the server's first page.
     */
    private static void loadUserList(PublicStuffApplication app, String filterKey, List<RequestsListItem> list,
                                     UserResult result, int page) {
        Map<String, String> filters = new HashMap<>();
        filters.put(filterKey, "1");
        // Pages 0 and 1 both reset. For example, page 1 is sent as 0 with reset true, while page 3
        // is sent as 3 and appended.
        boolean reset = page <= 1;
        RequestService.getRequestsList(app, filters, list, result, reset ? 0 : page, reset, true);
    }
}
