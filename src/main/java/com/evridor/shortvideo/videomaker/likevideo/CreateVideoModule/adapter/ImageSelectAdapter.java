/*
 * Grid adapter over AlbumFile items, loading each one's path with Glide as a center-cropped
 * thumbnail. setImages swaps in a new list and redraws, and a tap calls
 * SelectImageActivity.imageSelectAdapterTapped with the row's current index.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.SelectImageActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.modelclass.AlbumFile;
import com.evridor.shortvideo.videomaker.likevideo.R;

import java.util.ArrayList;

/**
 * The picker's album grid. A tap hands the tapped index back to SelectImageActivity.
 */
public class ImageSelectAdapter extends RecyclerView.Adapter<ImageSelectAdapter.MyViewHolder> {

    private SelectImageActivity activity;
    /**
     * Starts empty, so getItemCount is 0 until setImages runs.
     */
    private ArrayList<AlbumFile> imageList = new ArrayList<>();

    public ImageSelectAdapter(SelectImageActivity activity) {
        this.activity = activity;
    }

    public void setImages(ArrayList<AlbumFile> imageList) {
        // Keeps the caller's list as given, so later changes to it show after the next notify.
        this.imageList = imageList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_select_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Glide.with(activity).load(imageList.get(position).getPath()).apply(new RequestOptions().centerCrop())
                .into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at tap time rather than captured at bind time, so it
                // stays right after the list changes. It is RecyclerView.NO_POSITION (-1) while a
                // layout update is pending.
                activity.imageSelectAdapterTapped(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_image);
        }
    }
}
