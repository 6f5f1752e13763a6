/*
 * Holds the address that a reverseGeocode call returned for a point.
 */
package bundle.android.network.arcgis.models;

/**
 * reverseGeocode answer.
 */
public class ArcGISReverseGeocodeResponse {
    public ArcGISAddress address;
}
