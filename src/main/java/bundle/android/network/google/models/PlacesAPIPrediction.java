package bundle.android.network.google.models;

/**
 * One autocomplete prediction; description is the full place text.
 */
public class PlacesAPIPrediction {
    /**
     * The whole place text in one string, shown as it is.
     */
    public String description;
}
