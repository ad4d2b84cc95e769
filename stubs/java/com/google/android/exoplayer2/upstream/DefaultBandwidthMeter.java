// Stand-in for ExoPlayer 2.9's DefaultBandwidthMeter (com.google.android.exoplayer2.upstream). The
// stand-in player transfers no media, so there is nothing to measure: the estimate stays 0 and no
// events are sent.
package com.google.android.exoplayer2.upstream;

import android.os.Handler;

public final class DefaultBandwidthMeter implements BandwidthMeter {

    @Override
    public long getBitrateEstimate() {
        return 0;
    }

    @Override
    public TransferListener getTransferListener() {
        return null;
    }

    @Override
    public void addEventListener(Handler eventHandler, EventListener eventListener) {
    }

    @Override
    public void removeEventListener(EventListener eventListener) {
    }
}
