/*
 * Holds the suggestions that a suggest call returned, as parsed.
 */
package bundle.android.network.arcgis.models;

import java.util.List;

/**
 * suggest answer.
 */
public class ArcGISSuggestResponse {
    public List<ArcGISSuggestion> suggestions;
}
