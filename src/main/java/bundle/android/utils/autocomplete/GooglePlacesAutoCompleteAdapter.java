/*
 * Supplies autocomplete predictions by first geocoding the query with the platform Geocoder,
 * scoped by the app's city name and its stored CITY_STATE preference. It falls back to a Google
 * Places autocomplete request when geocoding yields nothing usable or fails. Geocoder results come
 * first in the list, and any Places results are appended after them. None of the predictions carry
 * a magicKey.
 */
package bundle.android.utils.autocomplete;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.util.Log;

import bundle.android.PublicStuffApplication;
import bundle.android.network.google.models.PlacesAPIAutoCompleteResponse;
import bundle.android.network.google.models.PlacesAPIPrediction;
import bundle.android.network.google.services.GooglePlacesAPIService;

import com.wassabi.northmiamibeach.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GooglePlacesAutoCompleteAdapter extends AutoCompleteAdapter {

    private String className = GooglePlacesAutoCompleteAdapter.class.getSimpleName();

    private final int radius;
    /**
     * Upper bound on the geocoder matches requested per query.
     */
    private final int maxResults = 7;
    private final PublicStuffApplication app;
    private GooglePlacesAPIService placesService;

    public GooglePlacesAutoCompleteAdapter(Context context, int radius) {
        super(context);
        this.app = (PublicStuffApplication)context.getApplicationContext();
        this.radius = radius;
    }

    @Override protected final List<AutoCompletePrediction> fetchSuggestions(String query) {
        List<AutoCompletePrediction> suggestions = new ArrayList<>();
        List<Address> addressList;
        Geocoder geocoder = new Geocoder(app);

        try {
            // The query is joined with the city and CITY_STATE by commas, so 'Main St' with city
            // 'Miami' and state 'FL' becomes 'Main St,Miami,FL'; when CITY_STATE is absent, the
            // last part is empty.
            addressList = geocoder.getFromLocationName(query + "," + app.getCityName() + "," + app.preferences.getString("CITY_STATE", ""), maxResults);

            if((addressList != null) && (addressList.size() > 0)) {
                boolean placesNeeded = false;
                for(int i = 0; i < addressList.size(); i++) {
                    String add0 = addressList.get(i).getAddressLine(0);
                    String add1 = addressList.get(i).getAddressLine(1);

                    // An address missing either line calls for one Places lookup after the loop.
                    if((add0 != null) && (add1 != null)) {
                        // The two lines are joined with a comma before splitting, so '12 Main St'
                        // and 'Miami, FL 33101' give name '12 Main St', city 'Miami' and region
                        // 'FL 33101'.
                        addSuggestion(suggestions, add0 + "," + add1, null);
                    } else {
                        placesNeeded = true;
                    }
                }
                if(placesNeeded) {
                    fetchPlacesPredictions(placesService, suggestions, query, this.app, this.radius);
                }
            } else {
                // A null or empty geocoder result goes straight to Places.
                fetchPlacesPredictions(placesService, suggestions, query, this.app, this.radius);
            }
        } catch (IOException e) {
            // Geocoder I/O failures fall back to Places, as having no geocoder does.
            Log.e(className, e.getMessage(), e);
            fetchPlacesPredictions(placesService, suggestions, query, this.app, this.radius);
        }

        return suggestions;
    }

    /**
     * Appends Places predictions to the given list, passing the API key string resource, the
     * query, the app's 'latitude,longitude' pair, the radius and the 'address' type. The request
     * runs synchronously, and an IOException or an empty response adds nothing.
     */
    private void fetchPlacesPredictions(GooglePlacesAPIService placesService, List<AutoCompletePrediction> suggestions, String query, final PublicStuffApplication app, int radius) {
        if(placesService == null) {
            placesService = new GooglePlacesAPIService();
        }

        PlacesAPIAutoCompleteResponse response = null;

        try {
            response = placesService
                    .getApi()
                    .autocomplete(context.getString(R.string.placeskey), query, app.getLatitude() + "," + app.getLongitude(), radius, "address")
                    .execute()
                    .body();
        } catch(IOException e) {}

        if((response != null)) {
            List<PlacesAPIPrediction> predictions = response.predictions;

            if((predictions != null) && !predictions.isEmpty()) {
                for(final PlacesAPIPrediction prediction : predictions) {
                    // addSuggestion parses each non-empty description the same way as a geocoder
                    // result.
                    if((prediction != null) && !TextUtils.isEmpty(prediction.description)) {
                        addSuggestion(suggestions, prediction.description, null);
                    }
                }
            }
        }

    }

}
