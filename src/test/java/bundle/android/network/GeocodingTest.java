/*
 * Exercises address lookup against the test server: ArcGisGeocoder turns text into an AddressEvent
 * and a point into a LocationEvent, ArcGISAutoCompleteAdapter supplies suggestions whose magic key
 * can be passed back to geocode, and the Places autocomplete API is called directly. setUp stores
 * a city position in preferences and builds one geocoder whose two base urls both point at the
 * server's arcgis path. The suggest helper runs an adapter's filter the way the address box does
 * and waits for its callback.
 */
package bundle.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Filter;

import bundle.android.ServerTest;
import bundle.android.model.event.AddressEvent;
import bundle.android.model.event.AddressEvent.AddressResult;
import bundle.android.model.event.LocationEvent;
import bundle.android.model.event.LocationEvent.LocationResult;
import bundle.android.network.google.models.PlacesAPIAutoCompleteResponse;
import bundle.android.network.google.services.GooglePlacesAPIService;
import bundle.android.utils.autocomplete.ArcGISAutoCompleteAdapter;
import bundle.android.utils.autocomplete.AutoCompleteAdapter;
import bundle.android.utils.autocomplete.AutoCompletePrediction;
import bundle.android.utils.geocoding.ArcGisGeocoder;

import com.wassabi.northmiamibeach.R;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;

public class GeocodingTest extends ServerTest {
    private ArcGisGeocoder geocoder;

    @Before
    public void setUp() {
        // Near the city centre, as the new request map has it.
        app.preferences.put("CITY_LAT", 25.9331f);
        app.preferences.put("CITY_LON", -80.1625f);
        geocoder = new ArcGisGeocoder(app, server.url() + "arcgis", server.url() + "arcgis", 15000);
    }

    /** Filters as the address box does and answers the first suggestion. */
    private AutoCompletePrediction suggest(AutoCompleteAdapter adapter, String text) {
        // Starting at -1 tells a callback that has not run yet apart from a real count of 0, so
        // waitUntil stops only once the filter has answered.
        AtomicInteger count = new AtomicInteger(-1);
        adapter.getFilter().filter(text, (Filter.FilterListener) count::set);
        waitUntil("suggestions", () -> count.get() >= 0);
        // Exactly three suggestions are expected; item 0 is the first in the adapter's order.
        assertEquals(3, count.get());
        return (AutoCompletePrediction) adapter.getItem(0);
    }

    @Test
    public void anAddressIsGeocodedToItsPlace() {
        // No magic key is passed, so the lookup goes by the text alone.
        geocoder.geocode("17011 NE 19th Ave", false, null);

        AddressEvent event = await(AddressEvent.class);
        assertEquals(AddressResult.SUCCESS, event.result);
        assertEquals("17011 NE 19th Ave, North Miami Beach, FL, 33162", event.address.getAddressLine(0));
        assertEquals(25.9304, event.address.getLatitude(), 1e-6);
        assertEquals(-80.1625, event.address.getLongitude(), 1e-6);
    }

    @Test
    public void anUnknownAddressFails() {
        geocoder.geocode("1 Nowhere Lane", false, null);

        AddressEvent event = await(AddressEvent.class);
        assertEquals(AddressResult.FAILED, event.result);
        // The failed event still carries the text that was looked up.
        assertEquals("1 Nowhere Lane", event.text);
    }

    @Test
    public void aPointIsReverseGeocodedToTheNearestAddress() {
        geocoder.reverseGeocode(25.9291, -80.1611);

        LocationEvent event = await(LocationEvent.class);
        assertEquals(LocationResult.SUCCESS, event.result);
        assertEquals("1955 NE 163rd St, North Miami Beach, FL, 33162", event.address.getAddressLine(0));
        assertEquals("33162", event.address.getPostalCode());
        // The returned latitude equals the queried 25.9291 within 1e-9.
        assertEquals(25.9291, event.address.getLatitude(), 1e-9);
    }

    @Test
    public void anArcGisSuggestionGeocodesByItsKey() {
        AutoCompletePrediction first = suggest(new ArcGISAutoCompleteAdapter(app, server.url() + "arcgis", 15000), "biscayne");
        // Nearest to the city centre first.
        assertEquals("15700 Biscayne Blvd", first.name);
        assertNotNull(first.magicKey);

        // The suggestion's full text is passed together with its magic key.
        geocoder.geocode(first.fullText, false, first.magicKey);

        AddressEvent event = await(AddressEvent.class);
        assertEquals(AddressResult.SUCCESS, event.result);
        assertEquals(25.921, event.address.getLatitude(), 1e-6);
    }

    @Test
    public void placesPredictionsComeNearestFirst() throws Exception {
        // As GooglePlacesAutoCompleteAdapter asks when the platform geocoder finds nothing. (The
        // adapter itself cannot be driven here: Robolectric's platform geocoder times out.)
        PlacesAPIAutoCompleteResponse response = new GooglePlacesAPIService().getApi()
                .autocomplete(app.getString(R.string.placeskey), "biscayne", app.getLatitude() + "," + app.getLongitude(),
                        15000, "address")
                .execute().body();

        // The location goes out as one "lat,lon" string built from the app's position; execute()
        // runs the Retrofit call synchronously and body() is the parsed response.
        assertEquals(3, response.predictions.size());
        assertEquals("15700 Biscayne Blvd, North Miami Beach, FL, USA", response.predictions.get(0).description);
    }
}
