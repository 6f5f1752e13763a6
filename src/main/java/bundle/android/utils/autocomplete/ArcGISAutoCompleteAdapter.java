/*
 * Supplies autocomplete predictions for AutoCompleteAdapter by asking ArcGISGeocodingService's
 * suggest call for matches to the typed query, passing the app's current latitude and longitude
 * and the radius given at construction. The call runs synchronously and is reached through the
 * base adapter's filter, so it runs off the UI thread. Each returned suggestion with non-empty
 * text becomes a prediction that keeps its magicKey.
 */
package bundle.android.utils.autocomplete;

import android.content.Context;
import android.text.TextUtils;

import bundle.android.PublicStuffApplication;
import bundle.android.network.arcgis.models.ArcGISLocation;
import bundle.android.network.arcgis.models.ArcGISSuggestResponse;
import bundle.android.network.arcgis.models.ArcGISSuggestion;
import bundle.android.network.arcgis.services.ArcGISGeocodingService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ArcGISAutoCompleteAdapter extends AutoCompleteAdapter {

    private final PublicStuffApplication app;
    private final List<String> countryCodes;
    private final String apiKey;
    private final double searchRadius;

    /**
     * Built on the first fetch and reused by later ones, so apiKey is read only once.
     */
    private ArcGISGeocodingService geocodingService;

    public ArcGISAutoCompleteAdapter(final Context context, final String apiKey, final double searchRadius) {
        super(context);
        this.app = (PublicStuffApplication)context.getApplicationContext();
        this.countryCodes = null;
        this.apiKey = apiKey;
        this.searchRadius = searchRadius;
    }

    @Override protected final List<AutoCompletePrediction> fetchSuggestions(String query) {
        List<AutoCompletePrediction> suggestions = new ArrayList<>();

        if(geocodingService == null) {
            geocodingService = new ArcGISGeocodingService(apiKey);
        }

        String countries = null;

        // A null or empty country list leaves countries null, so null is passed as the country
        // argument.
        if((countryCodes != null) && !countryCodes.isEmpty()) {
            countries = TextUtils.join(",", countryCodes);
        }

        ArcGISSuggestResponse response = null;

        try {
            // 4326 is the WGS 84 spatial reference
            response = geocodingService
                    .getApi()
                    .suggest(query, ArcGISLocation.getLocation(app.getLatitude(), app.getLongitude(), 4326), searchRadius, countries, 5, 4326)
                    .execute()
                    .body();
        } catch(IOException e) {}

        // A failed request leaves response null, which yields an empty list rather than an error.
        if((response != null)) {
            List<ArcGISSuggestion> predictions = response.suggestions;

            if((predictions != null) && !predictions.isEmpty()) {
                for(final ArcGISSuggestion suggestion : predictions) {
                    // Null entries and entries with empty text are skipped; magicKey is passed
                    // through as it is, even when null.
                    if((suggestion != null) && !TextUtils.isEmpty(suggestion.text)) {
                        addSuggestion(suggestions, suggestion.text, suggestion.magicKey);
                    }
                }
            }
        }

        return suggestions;
    }
}
