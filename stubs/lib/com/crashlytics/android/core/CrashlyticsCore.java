// Stand-in for Crashlytics (not served): logs the exceptions handed to it to the Android log.
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {

    private static final String TAG = "CrashlyticsCore";

    public void logException(Throwable throwable) {
        Log.e(TAG, "Logged exception", throwable);
    }
}
