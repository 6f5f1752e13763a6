package bundle.android.utils.autocomplete;

/**
 * One suggestion row; the parts are derived by AutoCompleteAdapter.addSuggestion and are empty
 * strings, not null, when missing.
 */
public final class AutoCompletePrediction {
    /** Full suggestion text */
    public String fullText;

    /** First comma-separated part of the full text */
    public String name;

    /** City */
    public String city;

    /** State */
    public String region;

    /** Country */
    public String country;

    /** Key */
    public String magicKey;

    /**
     * magicKey is null for Geocoder and Places results; only ArcGIS supplies it.
     */
    public AutoCompletePrediction(String fullText, String name, String city, String region, String country, String magicKey) {
        this.fullText = fullText;
        this.name = name;
        this.city = city;
        this.region = region;
        this.country = country;
        this.magicKey = magicKey;
    }
}
