/*
 * One alert from a notification list, with its id, type, title, creation time, read and archived
 * flags, and route. After parsing, only the read flag can be changed, through setRead.
 */
package bundle.android.network.legacy.models;

public class Notification {
    private int id;
    private int typeId;
    private String title;
    private long dateCreated;
    private boolean isRead;
    private boolean archived;
    private String routeUrl;

    public int getId() {
        return id;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Epoch seconds.
     */
    public long getDateCreated() {
        return dateCreated;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean isArchived() {
        return archived;
    }

    public String getRouteUrl() {
        return routeUrl;
    }
}
