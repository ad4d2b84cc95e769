package com.evridor.shortvideo.videomaker.likevideo.baseclass;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the home screen. Listeners call getActivity() where "this" would be the listener itself.
 */
public class BaseActivity extends AppCompatActivity {

    public Activity getActivity() {
        return this;
    }
}
