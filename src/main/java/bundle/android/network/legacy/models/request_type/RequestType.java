/*
 * Holds one request type with its form rules. The boolean helpers turn the int flags into whether
 * the address and the description are each required, disabled or neither. Id, name, description
 * and the category flag have setters, so the client can build category entries itself; the other
 * fields are only read. The type also carries its geofence id, an optional geocoder and its list
 * of custom fields.
 */
package bundle.android.network.legacy.models.request_type;

import bundle.android.model.vo.GeocoderVO;
import bundle.android.network.legacy.models.request_type.custom_field.CustomFieldWrapper;

import java.io.Serializable;
import java.util.List;

/**
 * A request type, or a category of them when isCategory() (categories are built on the client).
 * The int flags are 1 for set and 0 otherwise.
 */
public class RequestType implements Serializable {
    private int id;
    private String name;
    private String description;
    private boolean category;
    private String confirmation;
    private int forcePrivate;
    private int allowAnonymous;
    private int addressRequired;
    private int addressDisabled;
    private int descriptionRequired;
    private int descriptionDisabled;
    private int geoFenceId;
    private GeocoderVO geocoder;
    private List<CustomFieldWrapper> customFields;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isCategory() {
        return category;
    }

    public void setCategory(boolean category) {
        this.category = category;
    }

    public String getConfirmation() {
        return confirmation;
    }

    /**
     * Returned as the raw int, unlike the address and description flags, so callers compare it
     * themselves.
     */
    public int getForcePrivate() {
        return forcePrivate;
    }

    public int getAllowAnonymous() {
        return allowAnonymous;
    }

    /**
     * Only exactly 1 counts as set; any other value, including the 0 left by a missing key, reads
     * as false.
     */
    public boolean isAddressRequired() {
        return addressRequired == 1;
    }

    public boolean isAddressDisabled() {
        return addressDisabled == 1;
    }

    /**
     * True when neither flag is 1, e.g. addressRequired 0 and addressDisabled 0; if both are 1,
     * required and disabled both answer true and this is false.
     */
    public boolean isAddressOptional() {
        return !isAddressRequired() && !isAddressDisabled();
    }

    public boolean isDescriptionRequired() {
        return descriptionRequired == 1;
    }

    public boolean isDescriptionDisabled() {
        return descriptionDisabled == 1;
    }

    public int getGeoFenceId() {
        return geoFenceId;
    }

    public GeocoderVO getGeocoder() {
        return geocoder;
    }

    public List<CustomFieldWrapper> getCustomFields() {
        return customFields;
    }
}
