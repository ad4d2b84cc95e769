// Stand-in for ExoPlayer 2.9's AdaptiveTrackSelection (com.google.android.exoplayer2.trackselection):
// only its Factory. The stand-in player selects no tracks, so the bandwidth meter is not used.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class Factory implements TrackSelection.Factory {

        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
