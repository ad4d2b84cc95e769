// Stand-in for ExoPlayer 2.9's BandwidthMeter (com.google.android.exoplayer2.upstream): the
// interface the app implements for AdaptiveTrackSelection.Factory.
package com.google.android.exoplayer2.upstream;

import android.os.Handler;

public interface BandwidthMeter {

    /** Bandwidth events; the stand-in player sends none. */
    interface EventListener {
    }

    /** The estimated bitrate in bits per second. */
    long getBitrateEstimate();

    TransferListener getTransferListener();

    void addEventListener(Handler eventHandler, EventListener eventListener);

    void removeEventListener(EventListener eventListener);
}
