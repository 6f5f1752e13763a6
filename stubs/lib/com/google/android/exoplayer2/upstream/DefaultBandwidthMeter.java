// Stand-in for ExoPlayer 2 (not served): the default bandwidth meter (the plain player measures
// nothing).
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter {
}
