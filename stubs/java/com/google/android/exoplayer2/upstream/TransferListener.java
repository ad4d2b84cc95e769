// Stand-in for ExoPlayer 2.9's TransferListener (com.google.android.exoplayer2.upstream): the type
// BandwidthMeter.getTransferListener returns. The stand-in player reports no transfers.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
