// Stand-in for ExoPlayer 2.9's ExoPlaybackException (com.google.android.exoplayer2): the error the
// player stand-in reports when a media source can't be opened.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    ExoPlaybackException(Exception cause) {
        super(cause);
    }
}
