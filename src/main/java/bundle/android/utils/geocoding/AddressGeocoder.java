package bundle.android.utils.geocoding;

/**
 * Both methods report their results asynchronously on the event bus as AddressEvent or
 * LocationEvent.
 */
public interface AddressGeocoder {

    /**
     * isIntersection may change which service is used; magicKey is passed through to the
     * lookup.
     */
    void geocode(final String address, final boolean isIntersection, final String magicKey);

    void reverseGeocode(Double latitude, Double longitude);

}
