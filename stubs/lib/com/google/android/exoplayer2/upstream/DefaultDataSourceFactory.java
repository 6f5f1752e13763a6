// Stand-in for ExoPlayer 2 (not served): the default data source factory, keeping the user agent
// it would read with.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context mContext;
    private final String mUserAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        mContext = context;
        mUserAgent = userAgent;
    }
}
