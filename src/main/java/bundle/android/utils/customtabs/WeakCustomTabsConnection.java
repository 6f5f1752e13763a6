/*
 * Forwards Custom Tabs service connect and disconnect events to a callback held only through a
 * weak reference, so this connection does not keep the callback object alive. Once that object has
 * been collected, both events are dropped silently.
 */
package bundle.android.utils.customtabs;

import android.content.ComponentName;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

public final class WeakCustomTabsConnection extends CustomTabsServiceConnection {

    private WeakReference<CustomTabsConnectionCallback> callbackRef;

    public WeakCustomTabsConnection(CustomTabsConnectionCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override public final void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
        CustomTabsConnectionCallback callback = callbackRef.get();

        if(callback != null) {
            callback.onConnected(client);
        }
    }

    @Override public final void onServiceDisconnected(ComponentName name) {
        CustomTabsConnectionCallback callback = callbackRef.get();

        if(callback != null) {
            callback.onDisconnected();
        }
    }
}
