// Stand-in for Audience Network's NativeAdListener (audience-network-sdk): the events of a native
// ad; the stand-in ads only ever call onError.
package com.facebook.ads;

public interface NativeAdListener {
    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
