// Stand-in for ExoPlayer 2 (not served): the bandwidth-adaptive track selection and its factory.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveTrackSelection implements TrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class Factory implements TrackSelection.Factory {

        private final BandwidthMeter mBandwidthMeter;

        public Factory(BandwidthMeter bandwidthMeter) {
            mBandwidthMeter = bandwidthMeter;
        }
    }
}
