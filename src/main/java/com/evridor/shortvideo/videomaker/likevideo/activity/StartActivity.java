/*
 * Shows the status-video feed in a two-column grid. onCreate wires the grid to its adapter, then
 * loadVideos fetches the feed with OkHttp off the main thread. Gson parses the JSON, and the
 * videos are appended to videoLists on the UI thread; videoLists is the adapter's only data. A
 * failed request or a non-success status ends in a toast through showError. A tap hands the whole
 * list and the tapped index to Open_Video_view.
 */
package com.evridor.shortvideo.videomaker.likevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evridor.shortvideo.videomaker.likevideo.R;
import com.evridor.shortvideo.videomaker.likevideo.pojo.VideoListResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The status feed: a grid of the feed server's videos. A tap opens the vertical player at that
 * video.
 */
public class StartActivity extends AppCompatActivity {

    RecyclerView rv_videos;
    VideoAdapter adapter;
    /**
     * The adapter reads this list directly. Its only writes happen inside runOnUiThread, so it
     * never changes while RecyclerView is drawing from it.
     */
    ArrayList<VideoListResponse.Videolist> videoLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        rv_videos = findViewById(R.id.rv_videos);
        rv_videos.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new VideoAdapter();
        rv_videos.setAdapter(adapter);
        // Called after the adapter is attached, so the later notifyDataSetChanged has a grid to
        // refresh.
        loadVideos();
    }

    /**
     * Fetches the feed in the background; the list is filled on the main thread.
     */
    void loadVideos() {
        Request request = new Request.Builder().url(getString(R.string.feed_url)).build();
        // enqueue runs the call on OkHttp's own threads and invokes the callback there. Because of
        // this, every UI change below is posted through runOnUiThread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Responses with a status outside 2xx go to the toast and are not parsed.
                if (!response.isSuccessful()) {
                    showError();
                    return;
                }
                // Parsing runs on the network thread. body().string() reads the whole body into
                // memory and can be called only once per response.
                final VideoListResponse videoListResponse = new Gson().fromJson(response.body().string(), VideoListResponse.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The feed is appended to whatever the list already holds. On the first
                        // load the list starts empty.
                        videoLists.addAll(videoListResponse.getVideolist());
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Both callers run on OkHttp's thread, which has no looper to show a Toast, so the toast is
     * posted to the UI thread.
     */
    void showError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(StartActivity.this, R.string.feed_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_start_video, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // The listener keeps the position captured at bind time. The list only ever grows at
            // its end, so earlier positions keep pointing at the same video.
            VideoListResponse.Videolist videolist = videoLists.get(position);
            holder.txt_name.setText(videolist.getName());
            // Glide loads the thumbnail URL asynchronously and ties the request to this activity's
            // lifecycle.
            Glide.with(StartActivity.this).load(videolist.getThum()).into(holder.img_thumb);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(StartActivity.this, Open_Video_view.class);
                    // The whole list travels as Parcelables, so the receiver gets every video plus
                    // the index of the one tapped.
                    intent.putParcelableArrayListExtra("arraytransfer", videoLists);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return videoLists.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img_thumb;
            TextView txt_name;

            ViewHolder(View itemView) {
                super(itemView);
                img_thumb = itemView.findViewById(R.id.img_thumb);
                txt_name = itemView.findViewById(R.id.txt_name);
            }
        }
    }
}
