// Stand-in for ExoPlayer 2.9's LoopingMediaSource (com.google.android.exoplayer2.source): repeats
// the wrapped source. The stand-in player never reaches an end, so it only opens that source.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public final class LoopingMediaSource implements MediaSource {

    private final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }

    @Override
    public void load() throws IOException {
        childSource.load();
    }
}
