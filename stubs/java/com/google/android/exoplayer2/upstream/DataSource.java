// Stand-in for ExoPlayer 2.9's DataSource (com.google.android.exoplayer2.upstream): what the media
// sources of the stand-in player open. It checks that a URI can be read; it decodes nothing.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    /** Opens uri and closes it again, throwing when it can't be read. Called off the main thread. */
    void open(Uri uri) throws IOException;

    interface Factory {

        DataSource createDataSource();
    }
}
