// Stand-in for Google Mobile Ads' AdRequest (play-services-ads): the ad services are not rebuilt
// here, so a request carries nothing and no ad ever fills.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code a load reports: the network had no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
