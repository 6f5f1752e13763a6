package bundle.android.network.legacy.models;

import java.io.Serializable;

/**
 * geojson holds the fence as GeoJSON text. Cached to a file, so the status is not kept there.
 */
public class GeoFence extends AbstractModel implements Serializable {
    /**
     * There are no setters, so only parsing gives these values; an absent key leaves 0 or null.
     */
    private int id;
    private String geojson;

    public int getId() {
        return id;
    }

    public String getGeojson() {
        return geojson;
    }
}
