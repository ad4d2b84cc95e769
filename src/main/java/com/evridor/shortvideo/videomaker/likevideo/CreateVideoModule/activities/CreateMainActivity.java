/*
 * Shows a template catalogue fetched as JSON over HTTP, plus a five-row navigation drawer, and
 * asks for both storage permissions on start. loadTemplates runs the request on OkHttp's
 * background thread and parses it into local lists. It then swaps those lists into the static
 * VideoList and ZipList on the UI thread and notifies the grid adapter, which was built on
 * VideoList. The two lists are always cleared and refilled together, so an index points at the
 * same template in both.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.adapter.DrawerAdapter;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.adapter.HomeVideoListAdapter;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.modelclass.DrawerModel;
import com.evridor.shortvideo.videomaker.likevideo.R;
import com.evridor.shortvideo.videomaker.likevideo.fragment.PlayerFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The video maker's start: the template catalogue in a grid (a tap opens VideoPlayerAct) and a
 * navigation drawer.
 */
public class CreateMainActivity extends AppCompatActivity {

    /**
     * Each template's preview video and zip, in catalogue order, so HomeVideoListAdapter.click_pos
     * indexes both.
     */
    public static ArrayList<String> VideoList = new ArrayList<>();
    /**
     * Filled in step with VideoList, so entry i is the zip for preview i.
     */
    public static ArrayList<String> ZipList = new ArrayList<>();

    HomeVideoListAdapter homeVideoListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_main);

        ArrayList<DrawerModel> drawerRows = new ArrayList<>();
        drawerRows.add(new DrawerModel("Create video", R.drawable.ic_drawer_create));
        drawerRows.add(new DrawerModel("My creations", R.drawable.ic_drawer_creations));
        drawerRows.add(new DrawerModel("Share app", R.drawable.ic_drawer_share));
        drawerRows.add(new DrawerModel("Rate us", R.drawable.ic_drawer_rate));
        drawerRows.add(new DrawerModel("Privacy policy", R.drawable.ic_drawer_privacy));
        RecyclerView drawerList = findViewById(R.id.rv_drawer);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        drawerList.setAdapter(new DrawerAdapter(this, drawerRows));

        GridView gridView = findViewById(R.id.gv_templates);
        // The lists are static, so the grid first shows whatever an earlier load left, or nothing,
        // until loadTemplates returns.
        homeVideoListAdapter = new HomeVideoListAdapter(this, VideoList);
        gridView.setAdapter(homeVideoListAdapter);
        // The request starts at once and does not wait for the permission answer below.
        loadTemplates();
        // Create (VideoPlayerAct) needs both storage permissions: they are asked for here, at the start.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, PlayerFragment.REQUEST_WRITE_PERMISSION);
        }
    }

    /** Reads the catalogue from the templates_url setting into VideoList and ZipList. */
    public void loadTemplates() {
        Request request = new Request.Builder().url(getString(R.string.templates_url)).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("CreateMainActivity", "templates: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final ArrayList<String> videos = new ArrayList<>();
                final ArrayList<String> zips = new ArrayList<>();
                try {
                    // The expected shape is {"templates":[{"video":...,"zip":...},...]}. The HTTP
                    // status isn't checked: a missing key or a non-JSON body throws JSONException,
                    // which leaves both lists unchanged.
                    JSONArray templates = new JSONObject(response.body().string()).getJSONArray("templates");
                    for (int i = 0; i < templates.length(); i++) {
                        // Both values come from the same object, which keeps the two lists
                        // index-aligned.
                        videos.add(templates.getJSONObject(i).getString("video"));
                        zips.add(templates.getJSONObject(i).getString("zip"));
                    }
                } catch (JSONException e) {
                    Log.e("CreateMainActivity", "templates: " + e);
                    return;
                }
                // The swap happens on the main thread because the grid adapter reads VideoList
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // clear and addAll keep the same list objects, which the adapter and other
                        // classes hold by reference.
                        VideoList.clear();
                        VideoList.addAll(videos);
                        ZipList.clear();
                        ZipList.addAll(zips);
                        homeVideoListAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
