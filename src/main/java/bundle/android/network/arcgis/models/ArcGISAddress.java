package bundle.android.network.arcgis.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one reverse-geocode address. The explicit names are required because the client's
 * naming policy would otherwise look for lower-case underscored keys such as "postal_ext".
 */
public class ArcGISAddress {
    // Address element
    @SerializedName(value = "Address")
    public String address;
    // Street name element
    @SerializedName(value = "Street")
    public String street;
    // Neighborhood element
    @SerializedName(value = "Neighborhood")
    public String neighborhood;
    // City element
    @SerializedName(value = "City")
    public String city;
    // Subregion element
    @SerializedName(value = "Subregion")
    public String subregion;
    // Region element
    @SerializedName(value = "Region")
    public String region;
    // Postal code element
    @SerializedName(value = "Postal")
    public String postal;
    // Postal extension element
    @SerializedName(value = "PostalExt")
    public String postalExt;
    // Country code
    @SerializedName(value = "CountryCode")
    public String countryCode;
    // Match address
    @SerializedName(value = "Match_addr")
    public String match_addr;
    // Location name
    @SerializedName(value = "Loc_name")
    public String loc_name;
}
