package bundle.android.utils.geocoding;

/**
 * Both methods report their results asynchronously on the event bus as AddressEvent or
 * LocationEvent.
 */
public interface Geocoder2 {

    /**
     * isGetOneTask may change which service is used; androidCountryCode is passed through to the
     * lookup.
     */
    void geocode2(final String address, final boolean isGetOneTask, final String androidCountryCode);

    void reverseGeocode2(Double latitude, Double longitude);

}
