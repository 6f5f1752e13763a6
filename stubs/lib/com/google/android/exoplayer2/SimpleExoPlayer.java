// Stand-in for ExoPlayer 2 (not served): a plain player that takes its media source and remembers
// whether it should play; it decodes nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public class SimpleExoPlayer implements Player {

    private final TrackSelector mTrackSelector;
    private MediaSource mMediaSource;
    private boolean mPlayWhenReady;

    SimpleExoPlayer(TrackSelector trackSelector) {
        mTrackSelector = trackSelector;
    }

    /**
     * Only keeps the source; nothing loads or plays, unlike ExoPlayer.
     */
    public void prepare(MediaSource mediaSource) {
        mMediaSource = mediaSource;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayWhenReady = playWhenReady;
    }

    @Override
    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    @Override
    public void release() {
        mMediaSource = null;
    }
}
