/*
 * Holds one request as it is shown in a list: its identity, title, status, address parts,
 * thumbnail and primary attachment, coordinates, follower and comment counts with the user's own
 * follow and comment flags, and creation time. It is Serializable, and RequestView.Request extends
 * it, so a request's details carry these same fields. A few setters let the client change the
 * title, attachment, coordinates, date and formatted address after parsing.
 */
package bundle.android.network.legacy.models;

import bundle.android.network.mobileapi.models.FileRef;

import java.io.Serializable;

/**
 * One request of a list. formattedAddress is filled on the client, never read from JSON.
 */
public class RequestsListItem implements Serializable {
    private int id;
    private String title;
    private String status;
    private String address;
    private String location;
    private String zipcode;
    /**
     * Being transient also leaves it out of Java serialization, so a copy read back from a stream
     * has null here and must be set again.
     */
    private transient String formattedAddress;
    private String imageThumbnail;
    private FileRef primaryAttachment;
    /**
     * A missing key leaves 0.0 here, so lat and lon of 0 can mean no coordinates were sent.
     */
    private double lat;
    private double lon;
    private int countFollowers;
    private int countComments;
    private boolean userFollows;
    private boolean userComments;
    private long dateCreated;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public String getAddress() {
        return address;
    }

    public String getLocation() {
        return location;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public String getImageThumbnail() {
        return imageThumbnail;
    }

    public FileRef getPrimaryAttachment() {
        return primaryAttachment;
    }

    public void setPrimaryAttachment(FileRef primaryAttachment) {
        this.primaryAttachment = primaryAttachment;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getCountFollowers() {
        return countFollowers;
    }

    public int getCountComments() {
        return countComments;
    }

    public boolean getUserFollows() {
        return userFollows;
    }

    public boolean getUserComments() {
        return userComments;
    }

    /**
     * Epoch seconds.
     */
    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }
}
