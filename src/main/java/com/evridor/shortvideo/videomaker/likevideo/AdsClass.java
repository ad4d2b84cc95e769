package com.evridor.shortvideo.videomaker.likevideo;

import android.content.Context;

import com.facebook.ads.InterstitialAd;

/**
 * Two Audience Network full-screen ads, each under its own placement id. A show call shows the ad
 * when it has loaded; otherwise it loads one for the next call.
 */
public class AdsClass {

    Context context;
    InterstitialAd fbFullScreenAd;
    InterstitialAd fbFullScreenAd1;

    public AdsClass(Context context) {
        this.context = context;
    }

    public void loadFBFullScreenAds() {
        fbFullScreenAd = new InterstitialAd(context, context.getString(R.string.fb_full_id));
        fbFullScreenAd.loadAd();
    }

    public void loadFBFullScreenAds1() {
        fbFullScreenAd1 = new InterstitialAd(context, context.getString(R.string.fb_full_id1));
        fbFullScreenAd1.loadAd();
    }

    public void showFacebbokFullscreenAds() {
        if (fbFullScreenAd != null && fbFullScreenAd.isAdLoaded()) {
            fbFullScreenAd.show();
        } else {
            loadFBFullScreenAds();
        }
    }

    public void showFacebbokFullscreenAds1() {
        if (fbFullScreenAd1 != null && fbFullScreenAd1.isAdLoaded()) {
            fbFullScreenAd1.show();
        } else {
            loadFBFullScreenAds1();
        }
    }
}
