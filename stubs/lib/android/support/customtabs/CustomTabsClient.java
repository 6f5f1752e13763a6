// Stand-in for the support library's customtabs (not served): binds to a browser's custom tabs
// service; with no browser offering it, binding returns false and the app falls back.
package android.support.customtabs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class CustomTabsClient {

    private static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";

    private final ComponentName mServiceComponentName;

    CustomTabsClient(ComponentName componentName) {
        mServiceComponentName = componentName;
    }

    public static boolean bindCustomTabsService(Context context, String packageName,
                                                CustomTabsServiceConnection connection) {
        Intent intent = new Intent(ACTION_CUSTOM_TABS_CONNECTION);
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        if (context.getPackageManager().resolveService(intent, 0) == null) {
            return false;
        }
        return context.bindService(intent, connection,
                Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
    }

    /**
     * Always false here. The library's client asks the bound browser service to warm up and
     * returns its answer.
     */
    public boolean warmup(long flags) {
        return false;
    }

    public CustomTabsSession newSession(CustomTabsCallback callback) {
        return new CustomTabsSession(callback, mServiceComponentName);
    }
}
