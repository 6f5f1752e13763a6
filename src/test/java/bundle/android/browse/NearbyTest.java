/*
 * Drives the nearby-requests screen end to end on top of UiTest: each test opens it through
 * openNearby, acts through the driver, then checks both the views and Model.requestsList, the
 * shared list the screen fills as pages arrive. The list, map and gallery tests read the loaded
 * requests straight from that list. The filter tests reopen the filter screen step after step, and
 * it keeps the previous choices, so each step must switch off what it no longer wants. Results are
 * compared as sorted ids, so the order the server sends does not matter.
 */
package bundle.android.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bundle.android.UiTest;
import bundle.android.model.vo.Model;
import bundle.android.network.legacy.models.RequestsListItem;
import bundle.android.views.activity.base.FilterActivityV3;
import bundle.android.views.activity.base.RequestDetailsActivityV4;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.wassabi.northmiamibeach.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/** Issue 5, jobs 1-4: the nearby list, map and gallery, and their filters. */
public class NearbyTest extends UiTest {


    /**
     * Launches the app for CITY with a signed-in user's key and taps through to the nearby list;
     * every test starts here, so each begins from a freshly loaded first page.
     */
    private void openNearby() {
        launch(CITY, JANE_KEY);
        driver.up();
        driver.tap("Nearby Requests");
        driver.waitIdle();
    }

    /**
     * Reads ids from Model.requestsList rather than from the views, so rows scrolled off screen
     * are counted too; the result is a new list the caller may reorder.
     */
    private List<Integer> listedIds() {
        List<Integer> ids = new ArrayList<>();
        for (RequestsListItem item : Model.requestsList) {
            ids.add(item.getId());
        }
        return ids;
    }

    /**
     * Jumps to the last adapter position, then scrolls a further 10,000 pixels so the list is
     * pushed past its end, which is what asks for the next page; waitIdle lets that page land
     * before the caller counts.
     */
    private void scrollListToEnd() {
        RecyclerView list = (RecyclerView) driver.find("requestsListView");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.scrollBy(0, 10_000);
        driver.waitIdle();
    }

    /**
     * The month is zero-based, as DatePickerDialog.updateDate takes it, so 0 is the first month;
     * pressing the positive button hands the date back to the field, and settle lets the dialog
     * close before the next tap.
     */
    private void pickDate(String field, int year, int month, int day) {
        driver.tap(field);
        DatePickerDialog picker = (DatePickerDialog) driver.dialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
    }

    // Job 1: the city's requests, 30 a page, the next page on scroll, then no more.
    @Test
    public void nearbyListPagesOnScroll() {
        openNearby();
        assertShows("textTitle: Streetlight Out");
        assertShows("textStatus: Received - Feb 9, 2024");
        assertEquals(30, Model.requestsList.size());

        scrollListToEnd();
        // 40 in the city, one of them another user's private request.
        assertEquals(39, Model.requestsList.size());
        // A set of the ids checks that the second page repeated nothing from the first: 39
        // distinct ids for 39 rows.
        assertEquals(39, new java.util.HashSet<>(listedIds()).size());

        scrollListToEnd();
        assertEquals("an empty page ends the paging", 39, Model.requestsList.size());

        // The first row's title is read before the tap so the detail screen can be matched against
        // it without fixing which request comes first.
        String title = ((android.widget.TextView) driver.find("textTitle")).getText().toString();
        driver.tap("textTitle");
        driver.waitIdle();
        assertTrue(driver.top() instanceof RequestDetailsActivityV4);
        assertShows("requestDetailTitle: " + title);
    }

    // Job 2: a marker per request (grouped in clusters), the overlay list, the info window.
    @Test
    public void mapClustersAndInfoWindow() {
        openNearby();
        driver.tap("▷");
        FragmentActivity activity = (FragmentActivity) driver.top();
        SupportMapFragment mapFragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        // A one-element array lets the lambda hand the map out, since a lambda can assign only to
        // effectively final locals; map[0] stays null until settle has run the callback.
        GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(m -> map[0] = m);
        driver.settle();
        List<Marker> markers = map[0].getMarkers();
        assertTrue("clusters at the default zoom: " + markers.size(), !markers.isEmpty() && markers.size() < 30);

        // A marker that sits on no loaded request's exact coordinates is taken to be a cluster;
        // the loop keeps the last such marker.
        Marker cluster = null;
        for (Marker m : markers) {
            boolean atRequest = false;
            for (RequestsListItem item : Model.requestsList) {
                atRequest |= item.getLat() == m.getPosition().latitude && item.getLon() == m.getPosition().longitude;
            }
            if (!atRequest) {
                cluster = m;
            }
        }
        // Clicking the cluster opens the overlay list, and a row title on screen shows it holds at
        // least one request.
        map[0].clickMarker(cluster);
        driver.settle();
        assertTrue(screen(), driver.find("mapOverlayRecyclerView") != null);
        assertShows("textTitle: ");

        // Zoomed in to the street, each request has a marker of its own with an info window.
        map[0].moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
                markers.get(0).getPosition(), 21f));
        driver.settle();
        assertTrue("overlay hidden after a camera move", driver.find("mapOverlayRecyclerView") == null);
        // The loop starts from the first marker and replaces it with each titled one, so it ends
        // on the last marker with a title, or the first marker when none has a title.
        Marker single = null;
        for (Marker m : map[0].getMarkers()) {
            if (m.getTitle() != null || single == null) {
                single = m;
            }
        }
        map[0].clickMarker(single);
        driver.settle();
        View window = driver.find("request_caseview_layout");
        assertTrue(screen(), window != null);
        // The title is taken from the info window itself so the detail screen can be checked
        // against the request that was clicked.
        String title = ((android.widget.TextView) window.findViewById(R.id.textTitle)).getText().toString();
        driver.tap("request_caseview_layout");
        driver.waitIdle();
        assertTrue(screen(), driver.top() instanceof RequestDetailsActivityV4);
        assertShows("requestDetailTitle: " + title);
    }

    // Job 3: the gallery holds the requests that have a thumbnail.
    @Test
    public void galleryShowsThumbnailedRequests() {
        openNearby();
        driver.tap("◻");
        RecyclerView grid = (RecyclerView) driver.find("galleryGridView");
        // Counts requests whose thumbnail is neither null nor empty, the rule the grid's item
        // count is checked against.
        int withThumbnail = 0;
        for (RequestsListItem item : Model.requestsList) {
            if (item.getImageThumbnail() != null && !item.getImageThumbnail().isEmpty()) {
                withThumbnail++;
            }
        }
        // Requiring some requests with and some without a thumbnail means the count check below
        // fails if the grid showed every request or none.
        assertTrue(withThumbnail > 0 && withThumbnail < Model.requestsList.size());
        assertEquals(withThumbnail, grid.getAdapter().getItemCount());
        driver.tap("request_image");
        driver.waitIdle();
        assertTrue(driver.top() instanceof RequestDetailsActivityV4);
        // The detail screen opened from a gallery tile shows a pager at its first position.
        assertTrue(screen().contains("paging: 1/"));
    }

    // Job 4: closed only, my requests, dates, search text and type narrow the list.
    @Test
    public void filtersNarrowTheList() {
        openNearby();
        driver.tap("viewpagerFilter");
        assertTrue(driver.top() instanceof FilterActivityV3);
        driver.tap("filterOpenSwitch");
        driver.menu("action_done");
        driver.waitIdle();
        // With the open switch toggled, 8 requests remain, each checked below to be completed.
        assertEquals(8, Model.requestsList.size());
        for (RequestsListItem item : Model.requestsList) {
            assertEquals("completed", item.getStatus());
        }

        // The open switch is tapped again to undo the first step before my requests is turned on.
        driver.tap("viewpagerFilter");
        driver.tap("filterOpenSwitch");
        driver.tap("filterMyRequest");
        driver.menu("action_done");
        driver.waitIdle();
        assertEquals(List.of(5003, 5017, 5029), sorted(listedIds()));

        // My requests is switched off, and the dates span one whole month: month index 4, days 1
        // to 31.
        driver.tap("viewpagerFilter");
        driver.tap("filterMyRequest");
        pickDate("startDatePickerText", 2024, 4, 1);
        pickDate("endDatePickerText", 2024, 4, 31);
        driver.menu("action_done");
        driver.waitIdle();
        assertEquals(List.of(5030, 5031, 5032, 5033, 5034, 5035, 5036, 5037), sorted(listedIds()));

        // The date range is still set, so the search narrows within it: of the eight, only 5035
        // matches "branch".
        driver.tap("viewpagerFilter");
        driver.type("searchbar_search_input", "branch");
        driver.menu("action_done");
        driver.waitIdle();
        assertEquals(List.of(5035), sorted(listedIds()));
        assertShows("textTitle: Fallen Tree");

        driver.tap("viewpagerFilter");
        // Reset clears every earlier choice; the type is then picked through its category.
        driver.tap("reset");
        driver.tap("requestTypeText");
        driver.waitIdle();
        driver.tap("Streets & Sidewalks");
        driver.tap("Streetlight Out");
        driver.waitIdle();
        assertShows("requestTypeText: Streetlight Out");
        driver.menu("action_done");
        driver.waitIdle();
        assertEquals(List.of(5004, 5009, 5014, 5019, 5024, 5029, 5034, 5039), sorted(listedIds()));

        // Job 1's empty view: nothing matches.
        driver.tap("viewpagerFilter");
        // No reset here, so the text is searched under the chosen type as well, and nothing
        // matches.
        driver.type("searchbar_search_input", "no such request");
        driver.menu("action_done");
        driver.waitIdle();
        assertTrue(Model.requestsList.isEmpty());
        assertShows(app.getString(R.string.blanknearby));
    }

    // Job 4: an end date before the start date is refused with an error.
    @Test
    public void endBeforeStartIsRefused() {
        openNearby();
        driver.tap("viewpagerFilter");
        pickDate("startDatePickerText", 2024, 5, 1);
        pickDate("endDatePickerText", 2024, 0, 31);
        driver.menu("action_done");
        assertShows(app.getString(R.string.endDateError));
        assertTrue(driver.top() instanceof FilterActivityV3);
    }

    // The rule under job 4: the parameters the filter screen hands back.
    @Test
    @SuppressWarnings("unchecked")
    public void filterParameters() {
        openNearby();
        driver.tap("viewpagerFilter");
        // Held before done is pressed so its result intent can still be read after the screen
        // finishes.
        FilterActivityV3 filter = (FilterActivityV3) driver.top();
        // Toggling the closed switch is what makes status come back as "open" below.
        driver.tap("filterCloseSwitch");
        driver.tap("filterMyRequest");
        pickDate("startDatePickerText", 2024, 0, 1);
        pickDate("endDatePickerText", 2024, 0, 2);
        driver.type("searchbar_search_input", "lamp");
        driver.menu("action_done");
        HashMap<String, String> filters = (HashMap<String, String>) org.robolectric.Shadows.shadowOf(filter)
                .getResultIntent().getSerializableExtra("filters");
        assertEquals("open", filters.get("status"));
        assertEquals("1", filters.get("user_requests"));
        assertEquals("lamp", filters.get("search_key"));
        assertEquals("1", filters.get("nearby"));
        // The span runs from the first second of day 1 to the last second of day 2: 2 * 86400 - 1
        // = 172799 seconds.
        long after = Long.parseLong(filters.get("after_timestamp"));
        long before = Long.parseLong(filters.get("before_timestamp"));
        assertEquals("whole days in seconds, the end day included", 2 * 86400 - 1, before - after);
    }

    /**
     * Sorts a copy so the given list is untouched; the List.of values it is compared with are in
     * ascending order.
     */
    private static List<Integer> sorted(List<Integer> ids) {
        List<Integer> copy = new ArrayList<>(ids);
        java.util.Collections.sort(copy);
        return copy;
    }
}
