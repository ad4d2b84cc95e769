// Stand-in for ExoPlayer 2.9's TrackGroupArray (com.google.android.exoplayer2.source): named by
// Player.EventListener only; the stand-in player never reports tracks.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {

    private TrackGroupArray() {
    }
}
