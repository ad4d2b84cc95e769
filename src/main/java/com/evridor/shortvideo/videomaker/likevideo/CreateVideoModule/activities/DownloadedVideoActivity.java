package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.BaseActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.Utils;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.adapter.DownloadedVideoListAdapter;
import com.evridor.shortvideo.videomaker.likevideo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The user's creations: the videos SaveVideoActivity saved to the gallery folder, newest first. A
 * row opens the saved-video player, which reports a delete with RESULT_OK.
 */
public class DownloadedVideoActivity extends BaseActivity {

    /** 1 while list taps may open a video; both list adapters check it. */
    public static int flag = 1;
    /** Request code of the saved-video player. */
    public static final int DELETED_VIDEO = 21;
    /** Shown while the list is empty; the adapter shows it when its last row is deleted. */
    public static View videoErrorView;

    ArrayList<String> videoList = new ArrayList<>();
    DownloadedVideoListAdapter downloadedVideoListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_video);
        videoErrorView = findViewById(R.id.ll_video_error);

        ListView listView = findViewById(R.id.lv_videos);
        downloadedVideoListAdapter = new DownloadedVideoListAdapter(this, videoList);
        listView.setAdapter(downloadedVideoListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                savedVideoPath = videoList.get(position);
                openVideoPlayerActivity();
            }
        });
        loadVideos();
    }

    public void loadVideos() {
        videoList.clear();
        File[] files = new File(Utils.getSavedVideoDirectoryPath(this)).listFiles();
        if (files != null) {
            // Names carry the save time, so reverse name order is newest first.
            Arrays.sort(files, Collections.reverseOrder());
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".mp4")) {
                    videoList.add(file.getAbsolutePath());
                }
            }
        }
        downloadedVideoListAdapter.notifyDataSetChanged();
        videoErrorView.setVisibility(videoList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DELETED_VIDEO && resultCode == RESULT_OK) {
            loadVideos();
        }
    }
}
