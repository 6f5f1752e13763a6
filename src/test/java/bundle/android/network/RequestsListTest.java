/*
 * Pages through the city's request list with RequestService.getRequestsList. The call fills the
 * test's own list field and posts a UserEvent tagged with the result the caller passed in. Filters
 * are a string map holding a status, a free-text search or a nearby point. The event's flag tells
 * whether a page came back empty, which ends paging. The last test runs RequestListService
 * directly to fill the three per-user lists kept in Model.
 */
package bundle.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import bundle.android.ServerTest;
import bundle.android.model.event.UserEvent;
import bundle.android.model.event.UserEvent.UserResult;
import bundle.android.model.vo.Model;
import bundle.android.network.legacy.models.RequestsListItem;
import bundle.android.network.legacy.services.RequestService;
import bundle.android.service.RequestListService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class RequestsListTest extends ServerTest {
    /**
     * Holds every page of one test. Later pages add to it, so its size shows what each page
     * contributed.
     */
    private final List<RequestsListItem> list = new ArrayList<>();

    @Before
    public void setCity() {
        // The list calls take no city argument, so the city is set on app before each test.
        app.setCityId(CITY);
    }

    /** Loads one page into the list as the nearby list and the filter screen do. */
    private UserEvent load(Map<String, String> filters, int page) {
        // page == 0 is passed as true only for the first page. Later pages add to the same list,
        // which grows from 30 to 39 across pages 0 and 2.
        RequestService.getRequestsList(app, filters, list, UserResult.USER_NEARBY_REQUESTS, page, page == 0, true);
        // Waits for the event tagged USER_NEARBY_REQUESTS, the result passed to the call above.
        return await(UserEvent.class, UserResult.USER_NEARBY_REQUESTS);
    }

    private static Map<String, String> filters(String... keysAndValues) {
        Map<String, String> filters = new HashMap<>();
        // Reads the arguments in pairs, key then value. An odd count would overrun at i + 1.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            filters.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return filters;
    }

    private List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (RequestsListItem item : list) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void pagesOfThirtyNewestFirstUntilAnEmptyPage() {
        Map<String, String> filters = filters("status", "all");

        // The flag stays false while a page holds items. 5040 comes first, so the list is ordered
        // newest first.
        assertFalse(load(filters, 0).getFlag());
        assertEquals(30, list.size());
        assertEquals(5040, list.get(0).getId());
        // The private 5021 is not listed to a guest.
        assertFalse(ids().contains(5021));

        assertFalse(load(filters, 2).getFlag());
        // Page 2 appends the remaining nine: 30 + 9 = 39. That is the forty ids from 5001 to 5040,
        // less the private 5021.
        assertEquals(39, list.size());
        assertEquals(5001, list.get(38).getId());

        // A page with no items sets the flag and leaves the list at 39.
        assertTrue("an empty page is the last", load(filters, 3).getFlag());
        assertEquals(39, list.size());
    }

    @Test
    public void statusClosedListsCompletedRequestsOnly() {
        load(filters("status", "closed"), 0);

        // Descending ids, matching the newest-first order of the unfiltered list.
        assertEquals(List.of(5038, 5034, 5028, 5024, 5018, 5014, 5008, 5004), ids());
        for (RequestsListItem item : list) {
            assertEquals("completed", item.getStatus());
        }
    }

    @Test
    public void searchKeyMatchesTheText() {
        load(filters("status", "all", "search_key", "stroller"), 0);

        assertEquals(List.of(5040, 5030, 5020, 5010), ids());
    }

    @Test
    public void nearbyListsTheClosestFirst() {
        // At 1 NE 167th St, where the four sidewalk requests are.
        load(filters(RequestService.NEARBY_FILTER_KEY, "1", RequestService.LAT_FILTER_KEY, "25.9325",
                RequestService.LON_FILTER_KEY, "-80.195"), 0);

        // Compared as a set, so the four nearest requests may come in any order among themselves.
        assertEquals(Set.of(5003, 5013, 5023, 5033), new HashSet<>(ids().subList(0, 4)));
        assertEquals("1 NE 167th St", list.get(0).getAddress());
    }

    @Test
    public void aPageThatCannotLoadStillEndsTheWait() {
        // Points the client at an address that cannot be reached. The finally block restores the
        // server's own url so later tests are unaffected.
        System.setProperty("server.url", "http://127.0.0.1:1/");
        try {
            // The event still arrives, with its flag false, and nothing is added to the list.
            assertFalse(load(filters("status", "all"), 0).getFlag());
        } finally {
            System.setProperty("server.url", server.url());
        }
        assertTrue(list.isEmpty());
    }

    @Test
    public void theAlertsListsOfTheSignedInUser() {
        app.setApiKey(JANE_KEY);
        Intent intent = new Intent(app, RequestListService.class).putExtra("LOAD_ALL_USER_REQUESTS_KEY", true);
        // handleIntent runs the service's work on the test thread, with the extra asking for all
        // of the user's lists.
        Robolectric.buildIntentService(RequestListService.class, intent).create().handleIntent();

        // There is one event per list, and the lists are read only after all three events have
        // come in.
        await(UserEvent.class, UserResult.USER_SUBMITTED_REQUESTS);
        await(UserEvent.class, UserResult.USER_FOLLOWED_REQUESTS);
        await(UserEvent.class, UserResult.USER_COMMENTED_REQUESTS);
        assertEquals(List.of(5029, 5017, 5003), idsOf(Model.userRequestsList));
        assertEquals(List.of(5020, 5010, 5005), idsOf(Model.followedRequestsList));
        assertEquals(List.of(5003), idsOf(Model.commentedRequestsList));
    }

    private static List<Integer> idsOf(List<RequestsListItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (RequestsListItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }
}
