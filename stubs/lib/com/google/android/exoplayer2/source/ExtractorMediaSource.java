// Stand-in for ExoPlayer 2 (not served): media read from a URI through a data source factory and
// extractors; the plain player only keeps it.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {

    private final Uri mUri;
    private final DataSource.Factory mDataSourceFactory;
    private final ExtractorsFactory mExtractorsFactory;

    /**
     * Only keeps its arguments; reads nothing.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                                ExtractorsFactory extractorsFactory) {
        mUri = uri;
        mDataSourceFactory = dataSourceFactory;
        mExtractorsFactory = extractorsFactory;
    }
}
