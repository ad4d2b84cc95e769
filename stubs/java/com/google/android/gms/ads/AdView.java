// Stand-in for Google Mobile Ads' banner AdView (play-services-ads): an empty FrameLayout for
// layouts; a load sends nothing anywhere and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // no ad service here: the banner stays empty
    }
}
