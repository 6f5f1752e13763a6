/*
 * Calls the legacy city-view and widget-list services against the test server that ServerTest
 * provides, waits for the CityEvent each one posts, and checks what was stored on the app object,
 * its preferences and the shared Model.widgets list.
 */
package bundle.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bundle.android.ServerTest;
import bundle.android.model.event.CityEvent;
import bundle.android.model.event.CityEvent.CityResult;
import bundle.android.model.vo.Model;
import bundle.android.model.vo.WidgetVO;
import bundle.android.network.legacy.services.CityViewService;
import bundle.android.network.legacy.services.WidgetsListService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CityAndWidgetsTest extends ServerTest {

    @Test
    public void cityViewStoresTheCitySettings() {
        CityViewService.getCityView(app, CITY);

        assertEquals(CityResult.CITY_VIEW_SUCCESS, await(CityEvent.class).result);
        assertEquals(CITY, app.getClientId());
        assertEquals("North Miami Beach", app.getCityName());
        assertEquals("#FF0A5EA8", app.getThemeColor());
        assertEquals(42, app.getGeoFenceId());
        assertEquals(25.9331, app.getDefaultLatitude(), 1e-4);
    }

    @Test
    public void cityViewOfAnUnknownClientFails() {
        CityViewService.getCityView(app, 999);

        assertEquals(CityResult.CITY_VIEW_FAILED, await(CityEvent.class).result);
        // A failed lookup stores no client id, so it still reads 0.
        assertEquals(0, app.getClientId());
    }

    @Test
    public void widgetsListKeepsTheActiveWidgetsOfTheCity() {
        WidgetsListService.getWidgetsList(app, CITY);

        assertEquals(CityResult.WIDGETS_LIST, await(CityEvent.class).result);
        List<Integer> ids = new ArrayList<>();
        for (WidgetVO widget : Model.widgets) {
            ids.add(widget.getId());
        }
        // 505 is not active on mobile; 601 and 602 belong to another city.
        assertEquals(List.of(501, 502, 503, 504, 506), ids);
        // The same widgets are saved in preferences; only their count is compared here.
        assertEquals(ids.size(), app.preferences.getWidgets().size());
        // Only category_id fields are kept.
        assertEquals("category_id", Model.widgets.get(0).getFields().get(0).getName());
        // The third widget kept no fields, since none of its fields was a category_id.
        assertTrue(Model.widgets.get(2).getFields().isEmpty());
    }
}
