// Stand-in for ExoPlayer 2.9's PlaybackParameters (com.google.android.exoplayer2): named by
// Player.EventListener only; the player stand-in never reports any.
package com.google.android.exoplayer2;

public final class PlaybackParameters {

    private PlaybackParameters() {
    }
}
