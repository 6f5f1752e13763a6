// Stand-in for ExoPlayer 2 (not served): estimates the available bandwidth for track selection.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
