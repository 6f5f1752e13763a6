/*
 * Holds one suggest result parsed from JSON: its text and its magicKey.
 */
package bundle.android.network.arcgis.models;

import com.google.gson.annotations.SerializedName;

public class ArcGISSuggestion {
    // text
    public String text;
    // magicKey
    @SerializedName(value = "magicKey")
    public String magicKey;
}
