/*
 * Home screen that sends taps to three other screens and shows ads along the way. onCreate loads a
 * banner, has AdsClass preload two full-screen ads and, when the connectivity check passes, fills
 * adsLayout with a native ad. Two interstitials guard the start and creation buttons. A tap shows
 * the button's ad if it has loaded, and that ad's close callback opens the target screen;
 * otherwise the tap opens the screen directly. The back key opens an exit dialog rather than
 * closing the screen.
 */
package com.evridor.shortvideo.videomaker.likevideo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evridor.shortvideo.videomaker.likevideo.AdsClass;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.CreateMainActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.DownloadedVideoActivity;
import com.evridor.shortvideo.videomaker.likevideo.Lfstatus_Ads_Management_Java;
import com.evridor.shortvideo.videomaker.likevideo.R;
import com.evridor.shortvideo.videomaker.likevideo.baseclass.BaseActivity;

public class MainActivity extends BaseActivity {

    LinearLayout lin_create_video;
    InterstitialAd interstitialAd = null;
    LinearLayout lin_start;
    LinearLayout lin_creation;
    InterstitialAd interstitialAd1 = null;

    /**
     * Static, so other code can reach it as MainActivity.adsClass without an instance; each
     * onCreate replaces it with a new AdsClass bound to the newest MainActivity.
     */
    public static AdsClass adsClass;
    private AdView mAdView;

    LinearLayout adsLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        adsClass = new AdsClass(this);
        adsClass.loadFBFullScreenAds();
        adsClass.loadFBFullScreenAds1();

        adsLayout = findViewById(R.id.adsLayout);
        // The native ad is requested only when the connectivity check passes, so adsLayout stays
        // as laid out when offline.
        if (Lfstatus_MainActivity.isConnected(MainActivity.this)) {
        Lfstatus_Ads_Management_Java.loadFacebookNativeAds(MainActivity.this,adsLayout,150);}




        lin_create_video = findViewById(R.id.lin_create_video);
        lin_create_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this, CreateMainActivity.class);
                startActivity(intent);

            }
        });



        lin_start = findViewById(R.id.lin_start);
        lin_creation = findViewById(R.id.lin_creation);



        //Prepare the Interstitial Ad
        interstitialAd = new InterstitialAd(MainActivity.this);
        //Insert the Ad Unit ID
        interstitialAd.setAdUnitId("ca-app-pub-111/11");
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        //Load Interstitial Ad
        interstitialAd.loadAd(interstitialRequest);
        //Prepare an Interstitial Ad Listener
        interstitialAd.setAdListener(new AdListener() {
            // Navigation waits for this callback when an ad was shown, so StartActivity opens
            // after the user dismisses the ad rather than on top of it.
            public void onAdClosed() {
                //Call next activity
                Intent intent=new Intent(getActivity(), StartActivity.class);
                startActivity(intent);

            }
        });

        findViewById(R.id.lin_start).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // If the ad has not loaded, nothing is shown and onAdClosed never fires, so this
                // branch must start StartActivity itself; either way the tap ends at the same
                // screen.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                else {
                    Intent intent=new Intent(getActivity(), StartActivity.class);
                    startActivity(intent);
                }
            }
        });



        //creation
        interstitialAd1 = new InterstitialAd(MainActivity.this);
        // A second, separate interstitial with its own load state, so showing one button's ad does
        // not use up or block the other's.
        interstitialAd1.setAdUnitId("34654");
        AdRequest interstitialRequest1 = new AdRequest.Builder().build();
        interstitialAd1.loadAd(interstitialRequest1);
        // Same show-then-navigate pattern as above, leading to DownloadedVideoActivity in both branches.
        interstitialAd1.setAdListener(new AdListener() {
            public void onAdClosed() {
                Intent intent=new Intent(getActivity(), DownloadedVideoActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.lin_creation).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (interstitialAd1.isLoaded()) {
                    interstitialAd1.show();
                }
                else {
                    Intent intent=new Intent(getActivity(), DownloadedVideoActivity.class);
                    startActivity(intent);
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity here; only the dialog's close-app button does.
        exitApp();
    }
    /**
     * Builds a new dialog on every call. The closedialog and btnContinue controls only dismiss it,
     * closeapp dismisses it and finishes the activity, and btnRate opens the store page while
     * leaving the dialog open.
     */
    public void exitApp() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not cancel it, so it closes only through its own controls
        // or the back key.
        dialog.setCanceledOnTouchOutside(false);
        // The dialog window is transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.roma_exit_app);
        TextView btnRate = dialog.findViewById(R.id.btnRate);
        TextView closeapp = dialog.findViewById(R.id.closeapp);
        ImageView btnContinue = dialog.findViewById(R.id.btnContinue);
        dialog.findViewById(R.id.closedialog).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        closeapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing before finish keeps the dialog window from outliving the activity
                // that owns it.
                dialog.dismiss();
                finish();
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
         btnRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rateApp(MainActivity.this, getPackageName());
            }
      });
        dialog.show();
    }

    /**
     * Static, so any Activity can open a store listing given a package name, e.g. this app's
     * getPackageName() builds the details page for its own id.
     */
    public static void rateApp(Activity activity, String packagename) {
        Intent rate = new Intent(Intent.ACTION_VIEW);
        rate.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packagename));
        rate.setPackage("com.android.vending");
        // NO_HISTORY drops the store screen from the back stack once the user leaves it, and
        // NEW_TASK with MULTIPLE_TASK start it in a task of its own.
        rate.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        activity.startActivity(rate);
    }
}
