/*
 * Event carrying a NotificationResult outcome and, from the two-argument constructor, a
 * NotificationList; the one-argument constructor leaves the list null, and type and result come
 * from EventResult.
 */
package bundle.android.model.event;

import bundle.android.network.legacy.models.NotificationList;

// Model representing a Notification Event 2
public final class NotificationEvent2 extends EventResult {

    /**
     * Null when the event was built with only a result type.
     */
    private NotificationList notificationList;

    /**
     * Constructor with parameters
     *
     * @category constructor
     */
    public NotificationEvent2(final NotificationResult type) {
        super(type);
    }

    /**
     * Constructor with parameters
     *
     * @category constructor
     */
    public NotificationEvent2(final NotificationResult type, final NotificationList notificationList) {
        super(type);
        this.notificationList = notificationList;
    }

    public enum NotificationResult {
        NOTIFICATION_LIST_SUCCESS, NOTIFICATION_LIST_FAILED, NOTIFICATION_SYNC_SUCCESS, NOTIFICATION_SYNC_FAILED
    }
}
