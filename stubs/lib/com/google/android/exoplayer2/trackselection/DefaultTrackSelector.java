// Stand-in for ExoPlayer 2 (not served): the default track selector, keeping its selection factory.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    private final TrackSelection.Factory mTrackSelectionFactory;

    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
        mTrackSelectionFactory = trackSelectionFactory;
    }
}
