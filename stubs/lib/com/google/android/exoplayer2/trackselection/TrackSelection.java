// Stand-in for ExoPlayer 2 (not served): a selection of tracks to play, made by its Factory.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
