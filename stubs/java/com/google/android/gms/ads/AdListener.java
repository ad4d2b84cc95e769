// Stand-in for Google Mobile Ads' AdListener (play-services-ads): the events of an ad that never
// fills, so only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
