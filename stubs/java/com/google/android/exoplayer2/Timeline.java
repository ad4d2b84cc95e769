// Stand-in for ExoPlayer 2.9's Timeline (com.google.android.exoplayer2): named by
// Player.EventListener only; the player stand-in never reports one.
package com.google.android.exoplayer2;

public final class Timeline {

    private Timeline() {
    }
}
