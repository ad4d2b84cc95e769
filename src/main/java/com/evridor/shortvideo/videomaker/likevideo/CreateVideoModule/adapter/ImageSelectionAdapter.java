/*
 * Adapter for the horizontal strip of chosen image paths, each shown with Glide. Pressing a row's
 * drag handle tells the OnStartDragListener to begin a drag. SimpleItemTouchHelperCallback then
 * calls onItemMove, which shifts the path in the shared list and animates the move. A tap on an
 * image calls VideoCreatingActivity.clickedOnImageSelectionAdapter, and only when the context is
 * that activity.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.VideoCreatingActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.custom.OnStartDragListener;
import com.evridor.shortvideo.videomaker.likevideo.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The strip of chosen image paths. It keeps the caller's list, so a drag reorders the very list
 * the caller builds the video from. In the editor a tap replaces that image.
 */
public class ImageSelectionAdapter extends RecyclerView.Adapter<ImageSelectionAdapter.MyViewHolder> {

    private Context context;
    private OnStartDragListener dragListener;
    private ArrayList<String> imageList = new ArrayList<>();

    public ImageSelectionAdapter(Context context, OnStartDragListener dragListener) {
        this.context = context;
        this.dragListener = dragListener;
    }

    /**
     * The reference is kept, not copied: moves made here change the caller's list.
     */
    public void setImages(ArrayList<String> imageList) {
        this.imageList = imageList;
        notifyDataSetChanged();
    }

    /**
     * Adjacent swaps move one item and shift the ones between by a single place, which matches
     * what notifyItemMoved animates. From 0 to 2, [A,B,C,D] swaps 0↔1, then 1↔2, giving [B,C,A,D].
     */
    public void onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(imageList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(imageList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_selection_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Glide.with(context).load(imageList.get(position)).apply(new RequestOptions().centerCrop())
                .into(holder.imageView);
        holder.dragImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only the press on the handle starts a drag. Returning false leaves the event to
                // the view's other handlers.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder);
                }
                return false;
            }
        });
        // Only the editor replaces a tapped image; the picker's strip just shows the choices.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof VideoCreatingActivity) {
                    ((VideoCreatingActivity) context).clickedOnImageSelectionAdapter(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, dragImageView;

        MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_image);
            dragImageView = view.findViewById(R.id.iv_drag);
        }
    }
}
