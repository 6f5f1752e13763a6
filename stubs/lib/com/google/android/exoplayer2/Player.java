// Stand-in for ExoPlayer 2 (not served): a media player a PlayerView can show.
package com.google.android.exoplayer2;

public interface Player {

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void release();
}
