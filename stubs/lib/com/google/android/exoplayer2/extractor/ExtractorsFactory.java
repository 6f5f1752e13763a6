// Stand-in for ExoPlayer 2 (not served): makes the container-format extractors.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
