/*
 * Fetches geofences through the legacy service and tests GeoFenceUtils on the result. The fetch
 * helper asks for a fence by id and waits for the GeoFenceEvent; a fence that is found is saved in
 * preferences under its id. The point test parses the fence's GeoJSON, lets addGeoFence split it
 * into outer rings and holes, then asks isInsideGeoFence about three points.
 */
package bundle.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import bundle.android.ServerTest;
import bundle.android.model.event.GeoFenceEvent;
import bundle.android.model.event.GeoFenceEvent.GeoFenceResult;
import bundle.android.network.legacy.models.GeoFence;
import bundle.android.network.legacy.services.GeoFenceService;
import bundle.android.utils.maps.GeoFenceUtils;

import com.cocoahero.android.geojson.GeoJSON;
import com.cocoahero.android.geojson.GeoJSONObject;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GeoFenceTest extends ServerTest {

    private GeoFence fetch(int id) {
        GeoFenceService.getGeoFenceView(app, id);
        return await(GeoFenceEvent.class).geoFence;
    }

    @Test
    public void theFenceIsFetchedAndStored() {
        GeoFence fence = fetch(42);

        assertEquals(42, fence.getId());
        assertTrue(fence.getGeojson().contains("MultiPolygon"));
        // The copy saved in preferences holds the same GeoJSON as the fetched fence.
        assertEquals(fence.getGeojson(), app.preferences.getGeoFence(42).getGeojson());
    }

    @Test
    public void anUnknownFenceFails() {
        GeoFenceService.getGeoFenceView(app, 7);

        GeoFenceEvent event = await(GeoFenceEvent.class);
        assertEquals(GeoFenceResult.FAILED, event.result);
        // A failed fetch saves nothing under that id.
        assertNull(app.preferences.getGeoFence(7));
    }

    @Test
    public void aPointCountsInsideTheFenceButNotInItsHole() throws Exception {
        List<GeoJSONObject> shapes = new ArrayList<>();
        shapes.add(GeoJSON.parse(fetch(42).getGeojson()));
        List<List<LatLng>> bounds = new ArrayList<>();
        List<List<LatLng>> holes = new ArrayList<>();
        // addGeoFence needs a GoogleMap, so one is built by reflection: a MapLayout made with the
        // app as its context, wrapped by GoogleMap's declared constructor; setAccessible lets the
        // test call both.
        Constructor<?> mapView = Class.forName("com.google.android.gms.maps.MapLayout").getDeclaredConstructor(android.content.Context.class);
        mapView.setAccessible(true);
        Constructor<GoogleMap> mapConstructor = GoogleMap.class.getDeclaredConstructor(mapView.getDeclaringClass());
        mapConstructor.setAccessible(true);

        // addGeoFence appends to bounds and holes; this fence has one polygon with one hole, hence
        // one entry in each.
        GeoFenceUtils.addGeoFence(app, shapes, mapConstructor.newInstance(mapView.newInstance(app)), bounds, holes);

        assertEquals(1, bounds.size());
        assertEquals(1, holes.size());
        // This point lies inside the outer ring and outside the hole, so it counts as inside.
        assertTrue(GeoFenceUtils.isInsideGeoFence(new LatLng(25.9304, -80.1625), bounds, holes));
        assertFalse("in the hole", GeoFenceUtils.isInsideGeoFence(new LatLng(25.944, -80.164), bounds, holes));
        assertFalse("downtown Miami", GeoFenceUtils.isInsideGeoFence(new LatLng(25.7743, -80.1893), bounds, holes));
    }
}
