package bundle.android.model.event;

import bundle.android.network.legacy.models.GeoFence;

// Model representing a GeoFence Event
public final class GeoFenceEvent extends EventResult {

    public GeoFence geoFence;

    /**
     * Constructor with parameters
     *
     * @category Constructor
     */
    public GeoFenceEvent(final GeoFenceResult type, final GeoFence geoFence) {
        super(type);
        // The geofence may go with either result; nothing here ties a null value to FAILED.
        this.geoFence = geoFence;
    }

    public enum GeoFenceResult {
        SUCCESS, FAILED
    }
}
