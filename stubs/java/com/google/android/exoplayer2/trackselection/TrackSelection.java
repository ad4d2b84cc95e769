// Stand-in for ExoPlayer 2.9's TrackSelection (com.google.android.exoplayer2.trackselection): only
// its Factory type, which DefaultTrackSelector takes.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    /** Makes track selections; the stand-in player selects no tracks, so it has no members. */
    interface Factory {
    }
}
