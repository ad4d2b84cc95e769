// Stand-in for ExoPlayer 2.9's TrackSelector (com.google.android.exoplayer2.trackselection): the
// type ExoPlayerFactory takes. The stand-in player selects no tracks.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
