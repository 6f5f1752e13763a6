/*
 * Receives connection and disconnection events for a Custom Tabs service client.
 */
package bundle.android.utils.customtabs;

import android.support.customtabs.CustomTabsClient;

public interface CustomTabsConnectionCallback {
    void onConnected(CustomTabsClient client);
    void onDisconnected();
}
