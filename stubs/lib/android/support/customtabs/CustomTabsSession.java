// Stand-in for the support library's customtabs (not served): a session with a bound browser,
// remembering its callback and the browser's service.
package android.support.customtabs;

import android.content.ComponentName;

public final class CustomTabsSession {

    private final CustomTabsCallback mCallback;
    private final ComponentName mComponentName;

    CustomTabsSession(CustomTabsCallback callback, ComponentName componentName) {
        mCallback = callback;
        mComponentName = componentName;
    }
}
