package com.evridor.shortvideo.videomaker.likevideo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.evridor.shortvideo.videomaker.likevideo.Lfstatus_Ads_Management_Java;
import com.evridor.shortvideo.videomaker.likevideo.R;

/**
 * The ad page of the video pager: a native ad, requested when the page's view is made.
 */
public class AdsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ads, container, false);
        LinearLayout adsLayout = view.findViewById(R.id.adsLayout);
        Lfstatus_Ads_Management_Java.loadFacebookNativeAds(getActivity(), adsLayout, 300);
        return view;
    }
}
