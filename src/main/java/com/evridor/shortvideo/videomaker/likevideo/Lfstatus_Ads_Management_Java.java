/*
 * Fetches a native banner ad and places it into a caller's LinearLayout. The request is
 * asynchronous: loadAd starts it, and all view work happens later in onAdLoaded. The error, click,
 * impression and media callbacks are empty.
 */
package com.evridor.shortvideo.videomaker.likevideo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

public class Lfstatus_Ads_Management_Java {

    /**
     * Requests a native banner ad and, once it has loaded, shows it in adsLayout at the given height
     * in dp. With no fill, adsLayout keeps what it holds.
     */
    public static void loadFacebookNativeAds(final Activity activity, final LinearLayout adsLayout, final int height) {
        // The placement id comes from a string resource, so the app's resources decide which ad
        // unit is asked for.
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, activity.getString(R.string.fb_native_id));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad can arrive after the activity has begun finishing; in that case nothing
                // is inflated or added to the closing screen.
                if (activity.isFinishing()) {
                    return;
                }
                // Inflated against adsLayout with attachToRoot false. The parent is used only to
                // resolve layout params, and the view is added later through addView with explicit
                // params.
                View adView = LayoutInflater.from(activity).inflate(R.layout.native_banner_ad_layout, adsLayout, false);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                // Existing children are cleared first, so a second successful load replaces the
                // earlier ad instead of stacking a new one below it.
                adsLayout.removeAllViews();
                // The height is converted from dp to pixels. For example, 300 dp at density 2.0
                // gives 600 px. The int cast truncates, so 45 dp at density 1.5 gives 67.5, which
                // becomes 67.
                adsLayout.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (height * activity.getResources().getDisplayMetrics().density)));
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Binds the ad's tracking to adView. Only the title and the button react to taps,
                // while the icon view is passed separately for the ad's icon.
                nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeBannerAd.loadAd();
    }
}
