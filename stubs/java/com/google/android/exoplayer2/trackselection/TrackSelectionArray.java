// Stand-in for ExoPlayer 2.9's TrackSelectionArray (com.google.android.exoplayer2.trackselection):
// named by Player.EventListener only; the stand-in player never reports selections.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    private TrackSelectionArray() {
    }
}
