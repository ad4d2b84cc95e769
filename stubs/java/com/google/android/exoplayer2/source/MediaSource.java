// Stand-in for ExoPlayer 2.9's MediaSource (com.google.android.exoplayer2.source): what the
// stand-in player prepares.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {

    /** Opens the media once to check that it can be read. Called off the main thread. */
    void load() throws IOException;
}
