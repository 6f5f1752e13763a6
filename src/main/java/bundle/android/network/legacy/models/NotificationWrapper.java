/*
 * Holds one alert under its notification key, as each entry of a list arrives.
 */
package bundle.android.network.legacy.models;

public class NotificationWrapper {
    public Notification notification;
}
