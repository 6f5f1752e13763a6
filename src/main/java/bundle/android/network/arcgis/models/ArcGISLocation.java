package bundle.android.network.arcgis.models;

/**
 * A point as ArcGIS writes it: x is the longitude, y the latitude. Either may be missing.
 */
public class ArcGISLocation {
    public Double x;
    public Double y;

    /**
     * The point in the JSON form the location parameter takes, for example
     * {"x":-80.19,"y":25.93,"spatialReference":{"wkid":4326}}.
     */
    public static String getLocation(double latitude, double longitude, int wkid) {
        // Note the swap: latitude goes to y. getLocation(25.93, -80.19, 4326) gives the example
        // above.
        return "{\"x\":" + longitude + ",\"y\":" + latitude + ",\"spatialReference\":{\"wkid\":" + wkid + "}}";
    }
}
