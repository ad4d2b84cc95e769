/*
 * Shows video paths as a list of thumbnails, each titled with its path. A thumbnail tap only does
 * anything while DownloadedVideoActivity.flag is 1. It then stores the position in the static
 * click_pos and opens VideoPlayerAct. The path comes from CreateMainActivity.VideoList at that
 * index, not from this adapter's list, so both lists must keep the same order.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.Utils.StringUtils;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.CreateMainActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.DownloadedVideoActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.test.VideoPlayerAct;
import com.evridor.shortvideo.videomaker.likevideo.R;

import java.util.ArrayList;
import java.util.List;

public class HomeVideoListAdapter extends BaseAdapter {

    private Context context;
    LayoutInflater inflter;
    /**
     * Static position of the last opened video, set in openVideo and readable by other classes.
     */
    public static int click_pos;

    private List<String> videosList = new ArrayList<>();

    public HomeVideoListAdapter(Context context, ArrayList<String> videosList) {
        this.context = context;
        // Keeps the caller's list itself, not a copy, so changes to it show on the next redraw.
        this.videosList = videosList;
        inflter = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        return videosList.size();
    }

    @Override
    public Object getItem(int position) {
        return videosList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MyViewHolder holder;
        // Recycled views reuse the holder saved as their tag; only new views are inflated and
        // looked up.
        if (view == null) {
            holder = new MyViewHolder();


            view = LayoutInflater.from(context).inflate(R.layout.adapter_home_video_list, parent, false);
            holder.effectImageView = view.findViewById(R.id.iv_theme_image);
            holder.effectNameTextView = view.findViewById(R.id.tv_theme_name);
            holder.effectGradientView = view.findViewById(R.id.gradient_view);

            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }


        // Loaded from the file path, with card_gradient shown until the image arrives.
        Glide.with(context).load(videosList.get(position)).apply(new RequestOptions()
                .placeholder(R.drawable.card_gradient)
        ).into(holder.effectImageView);
        holder.effectNameTextView.setText(videosList.get(position));

        // The listener is set again on each bind so it carries this row's position.
        holder.effectImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (DownloadedVideoActivity.flag == 1) {

                    openVideo(position, v);

                }
            }
        });
        return view;

    }

    public void openVideo(final int position, View view) {

        click_pos = position;
        Intent intent = new Intent(context, VideoPlayerAct.class);
        // The path is taken from CreateMainActivity.VideoList by the same index, so that list must
        // line up with this adapter's list.
        intent.putExtra(StringUtils.SAVED_FILE_PATH, CreateMainActivity.VideoList.get(position));
        context.startActivity(intent);
    }

    /**
     * Gives the same count as getCount; BaseAdapter itself only calls getCount.
     */
    public int getItemCount() {
        return videosList.size();
    }

    class MyViewHolder {
        TextView effectNameTextView;
        View effectGradientView;
        ImageView effectImageView;
    }
}
