package bundle.android.utils.geocoding;

/**
 * Both methods report their results asynchronously on the event bus as AddressEvent or
 * LocationEvent.
 */
public interface AddressGeocoder {

    /**
     * isGetOneTask may change which service is used; androidCountryCode is passed through to the
     * lookup.
     */
    void geocode(final String address, final boolean isGetOneTask, final String androidCountryCode);

    void reverseGeocode(Double latitude, Double longitude);

}
