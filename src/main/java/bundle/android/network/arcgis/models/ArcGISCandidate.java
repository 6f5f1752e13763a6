/*
 * One geocoder match, holding the address text and the point found.
 */
package bundle.android.network.arcgis.models;

/**
 * One findAddressCandidates match.
 */
public class ArcGISCandidate {
    public String address;
    public ArcGISLocation location;
}
