/*
 * Serializable geocoder setting: a class name read from the JSON key "class", plus its
 * GeocoderConfigVO config.
 */
package bundle.android.model.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// Model representing a GeocoderVO
public class GeocoderVO implements Serializable {

    public static final String GEOCODER_CLASS_ESRI = "Esri";

    @SerializedName("class")
    public String className;
    public GeocoderConfigVO config;
}
