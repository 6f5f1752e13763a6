package bundle.android.network.arcgis.models;

import java.util.List;

/**
 * findAddressCandidates answer, best match first.
 */
public class ArcGISGeocodeResponse {
    /**
     * May be null or empty. The first entry is the best match.
     */
    public List<ArcGISCandidate> candidates;
}
