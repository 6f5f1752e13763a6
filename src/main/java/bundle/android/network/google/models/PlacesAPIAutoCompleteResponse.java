/*
 * Holds the predictions parsed from a Places autocomplete answer.
 */
package bundle.android.network.google.models;

import java.util.List;

/**
 * Places autocomplete answer.
 */
public class PlacesAPIAutoCompleteResponse {
    public List<PlacesAPIPrediction> predictions;
}
