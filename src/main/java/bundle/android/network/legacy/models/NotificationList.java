/*
 * The status block next to a page of alerts, each inside its own wrapper.
 */
package bundle.android.network.legacy.models;

import java.util.List;

public class NotificationList extends AbstractModel {
    public List<NotificationWrapper> notifications;
}
