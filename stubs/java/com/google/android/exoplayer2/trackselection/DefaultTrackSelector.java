// Stand-in for ExoPlayer 2.9's DefaultTrackSelector (com.google.android.exoplayer2.trackselection).
// The stand-in player selects no tracks, so the factory is not used.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
    }
}
