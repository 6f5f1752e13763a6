package bundle.android.model.vo;

import bundle.android.PublicStuffApplication;
import bundle.android.network.legacy.models.RequestsListItem;
import bundle.android.network.legacy.models.request_type.RequestType;
import bundle.android.network.mobileapi.models.FileRef;
import bundle.android.utils.AppUtils;

import com.wassabi.northmiamibeach.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

// Model representing a new request that has not been submitted yet
public class RequestDraftVO implements Serializable {

    /**
     * Stays the same in every copy of the draft, so a saved draft can be replaced or deleted.
     */
    private final String draftId;
    /**
     * Epoch seconds.
     */
    private final long dateCreated;
    private RequestType requestType;
    private String address;
    private String zipcode;
    private Double latitude;
    private Double longitude;
    private String description;
    private boolean isPrivate;
    /**
     * Answers keyed "custom_field_<id>".
     */
    private HashMap<String, String> customFieldValues = new HashMap<>();
    /**
     * Declared as ArrayList and HashMap so the fields themselves stay Serializable when the draft
     * is written to the drafts file.
     */
    private ArrayList<FileRef> attachments = new ArrayList<>();
    private boolean toSendOnConnectivity;

    public RequestDraftVO() {
        // Java serialization does not run this constructor, so a loaded draft keeps its stored id
        // and date.
        draftId = UUID.randomUUID().toString();
        // Milliseconds are divided down to whole seconds, e.g. 5999 ms becomes 5.
        dateCreated = System.currentTimeMillis() / 1000;
    }

    public String getDraftId() {
        return draftId;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(final RequestType requestType) {
        this.requestType = requestType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(final String zipcode) {
        this.zipcode = zipcode;
    }

    /**
     * Null when no location was chosen.
     */
    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(final Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(final Double longitude) {
        this.longitude = longitude;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(final boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public Map<String, String> getCustomFieldValues() {
        return customFieldValues;
    }

    /**
     * Keeps a copy, so later changes to the caller's map do not reach the draft.
     */
    public void setCustomFieldValues(final Map<String, String> customFieldValues) {
        // Null becomes an empty map, so getCustomFieldValues never returns null.
        this.customFieldValues = customFieldValues != null ? new HashMap<>(customFieldValues) : new HashMap<String, String>();
    }

    /**
     * Never null; the first entry is the uploaded attachment.
     */
    public List<FileRef> getAttachments() {
        // Returns the live list, not a copy. Changes made to it change the draft.
        return attachments;
    }

    public void setToSendOnConnectivity(final boolean toSendOnConnectivity) {
        this.toSendOnConnectivity = toSendOnConnectivity;
    }

    /**
     * A row for the request lists: the type's name as title, the address (or the "no location"
     * text), the creation date, the location and the attachment.
     */
    public RequestsListItem convertToRequestListVO(final PublicStuffApplication app) {
        RequestsListItem item = new RequestsListItem();
        // The title is null when no type has been picked.
        item.setTitle(requestType != null ? requestType.getName() : null);
        item.setFormattedAddress(AppUtils.joinAddress(address, null, null, app.getString(R.string.noLocationProvided)));
        item.setDateCreated(dateCreated);
        // Coordinates are set only when both are present. A half location leaves the row without
        // any.
        if (latitude != null && longitude != null) {
            item.setLat(latitude);
            item.setLon(longitude);
        }
        // Only the first attachment appears on the row.
        if (!attachments.isEmpty()) {
            item.setPrimaryAttachment(attachments.get(0));
        }
        return item;
    }
}
