/*
 * Full-screen vertical pager of video pages built from a list passed in the intent. onCreate reads
 * the "arraytransfer" list and a start "position", then adds a PlayerFragment for the chosen video
 * and for each later one, with an AdsFragment after every index divisible by four. All pages go
 * into the shared mFragmentList that ViewPagerAdapter serves. Videos before position are never
 * added, so the chosen video is page 0. A preference flag shows a swipe-up hint once, the pager
 * appears 500 ms after creation, and a full-screen ad is loaded last.
 */
package com.evridor.shortvideo.videomaker.likevideo.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.facebook.ads.InterstitialAd;
import com.evridor.shortvideo.videomaker.likevideo.R;
import com.evridor.shortvideo.videomaker.likevideo.fragment.AdsFragment;
import com.evridor.shortvideo.videomaker.likevideo.fragment.PlayerFragment;
import com.evridor.shortvideo.videomaker.likevideo.pojo.VideoListResponse;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class Open_Video_view extends AppCompatActivity {

    VerticalViewPager pagerview;
    ViewPagerAdapter adapter;
    ArrayList<VideoListResponse.Videolist> list = new ArrayList<>();
    /**
     * Backing store for the adapter, and only ever appended to, so the order of the add calls is
     * the page order.
     */
    public final List<Fragment> mFragmentList = new ArrayList<>();
    public final List<String> mFragmentTitleList = new ArrayList<>();
    ArrayList<VideoListResponse.Videolist> videoLists = new ArrayList<>();
    SharedPreferences sharedPreferences;
    InterstitialAd FBinterstitialAd;
    RelativeLayout swipe_up;
    CardView skip;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_open__video_view);
        // Replaces the empty field list with the extra; position defaults to 0 when absent.
        videoLists = getIntent().getParcelableArrayListExtra("arraytransfer");
        pagerview = findViewById(R.id.pagerview);
        swipe_up = findViewById(R.id.swipe_up);
        skip = findViewById(R.id.skip);
        sharedPreferences = getSharedPreferences("Data", MODE_PRIVATE);
        int position = getIntent().getIntExtra("position", 0);
        // show the swipe-up hint only on first launch
        if (sharedPreferences.getBoolean("first", true)) {
            swipe_up.setVisibility(View.VISIBLE);
            // The flag is cleared as soon as the hint is shown, so skipping it or not makes no
            // difference to later launches.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("first", false);
            editor.apply();
        } else
            swipe_up.setVisibility(View.GONE);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipe_up.setVisibility(View.GONE);
            }
        });
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerview.setAdapter(adapter);
        // list becomes the working copy. list.get(position) below needs position to be less than
        // its size.
        list.clear();
        list.addAll(videoLists);
        // The Handler is created on the main thread, so the pager becomes visible there half a
        // second after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pagerview.setVisibility(View.VISIBLE);

            }
        }, 500);

        // Only this first page gets first=true and an immediate adapter refresh.
        addVideo(list.get(position), true);
        Log.e("Checking", list.size() + " total size ");
        // The ad test uses the list index, not the count of pages added. For position 2 and 10
        // videos, the pages are v2, v3, v4, ad, v5, v6, v7, v8, ad, v9.
        for (int i = position + 1; i < list.size(); i++) {
            Log.e("Checking", " position addd =  " + i);
            addVideos(list.get(i), true);

            // insert an ad page after every fourth video index
            if (i % 4 == 0) {
                addFacebook(false);

            }
            if (i == list.size())
                adapter.notifyDataSetChanged();
        }
        // addVideos and addFacebook do not notify, so this single refresh publishes every page
        // added in the loop.
        adapter.notifyDataSetChanged();
        FbInterstitial();
    }

    /**
     * Passes the video fields to the fragment as arguments under keys id, name, imgurl, videourl
     * and first. It differs from addVideos only in first=true and in refreshing the adapter at
     * once.
     */
    public void addVideo(VideoListResponse.Videolist videolist, Boolean first) {

        Log.e("Checking", "adda video ");

        final Bundle bundle = new Bundle();
        bundle.putString("id", videolist.getId());
        bundle.putString("name", videolist.getName());
        bundle.putString("imgurl", videolist.getThum());
        bundle.putString("videourl", videolist.getVideo());
        bundle.putBoolean("first", true);
        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(bundle);
        adapter.addFragment(fragment);
        adapter.notifyDataSetChanged();
    }

    public void addVideos(VideoListResponse.Videolist videolist, Boolean first) {

        Log.e("Checking", "adda video ");

        final Bundle bundle = new Bundle();
        bundle.putString("id", videolist.getId());
        bundle.putString("name", videolist.getName());
        bundle.putString("imgurl", videolist.getThum());
        bundle.putString("videourl", videolist.getVideo());
        bundle.putBoolean("first", false);
        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(bundle);
        adapter.addFragment(fragment);
    }

    /**
     * Appends an ad page at the current end of the pager.
     */
    public void addFacebook(Boolean first) {
        adapter.addFragment(new AdsFragment());
    }

    public void FbInterstitial() {
        // The placement id comes from the fb_full_id string resource.
        FBinterstitialAd = new InterstitialAd(this,getString(R.string.fb_full_id));
        FBinterstitialAd.loadAd();
    }

    /**
     * getItem and getCount read straight from mFragmentList, so a page exists only after it has
     * been added there.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }

    @Override
    public void onBackPressed() {
        // Back closes this screen directly, with no dialog.
        finish();
    }

}
