/*
 * Lists audio tracks for AudioListActivity, showing a name, an album and an optional picture in
 * each row. The activity sets the playing row through setAudioPlayingPausePosition, which redraws
 * every row. That row shows the pause icon and the Use button, and all other rows show the play
 * icon. Taps go back by casting the context to AudioListActivity, so the adapter must be built
 * with that activity as its context.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.AudioListActivity;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.modelclass.AudioClass;
import com.evridor.shortvideo.videomaker.likevideo.R;

import java.util.ArrayList;

public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<AudioClass> audioList = new ArrayList<>();
    private int audioPausePosition = -1;
    /**
     * -1 matches no position, so no row shows as playing until the activity sets one.
     */
    private int audioPlayingPosition = -1;
    /** Released by AudioListActivity when it is destroyed. */
    public MediaPlayer mediaPlayer = new MediaPlayer();
    public AudioListAdapter(Context context, ArrayList<AudioClass> audioList) {
        this.context = context;
        // Copies the items into this adapter's own list, so later changes to the caller's list are
        // not seen here.
        this.audioList.addAll(audioList);
    }

    /**
     * Both positions are replaced together, and notifyDataSetChanged rebinds all rows, so the row
     * that was playing returns to its play icon.
     */
    public void setAudioPlayingPausePosition(int audioPlayingPause, int audioPause) {
        this.audioPlayingPosition = audioPlayingPause;
        this.audioPausePosition = audioPause;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_list_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        AudioClass audio = audioList.get(position);
        holder.audioNameTextView.setText(audio.getAudioName());
        holder.audioAlbumTextView.setText(audio.getAlbumName());
        holder.audioAlbumTextView.setMaxLines(1);

        // Rows with no image skip the Glide load, and a recycled row drops the picture it had.
        if (audioList.get(position).getImage() != null) {
            try {
                Glide.with(context).load(audio.getImage()).apply(new RequestOptions().centerCrop())
                        .into(holder.audioBackgroundImageView);
            } catch (Exception e) {
                Log.e("Errr: ", e.toString());
            }
        } else {
            Glide.with(context).clear(holder.audioBackgroundImageView);
        }

        // Every branch sets all three views, since a recycled holder may still show another row's
        // playing state.
        if (audioPlayingPosition == position) {
            holder.audioPlayImageView.setVisibility(View.GONE);
            holder.audioPauseImageView.setVisibility(View.VISIBLE);
            holder.useCardView.setVisibility(View.VISIBLE);
        } else {
            holder.audioPlayImageView.setVisibility(View.VISIBLE);
            holder.audioPauseImageView.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the Use button's space, so rows have the same
            // layout whether or not they are playing.
            holder.useCardView.setVisibility(View.INVISIBLE);
        }

        // Listeners are set again on each bind so they carry this row's position. A row tap calls
        // clickedAudioPlay and the Use button calls clickedAudioUse with that position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AudioListActivity)context).clickedAudioPlay(position);
            }
        });

        holder.useCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((AudioListActivity)context).clickedAudioUse(position);


            }
        });
    }

    @Override
    public int getItemCount() {
        if (audioList != null) {
            return audioList.size();
        } else {
            return 0;
        }
    }

    /**
     * Caches the row's views once per holder, so binds skip the findViewById lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        CardView audioImageCardView, useCardView;
        TextView audioNameTextView, audioAlbumTextView;
        ImageView audioPlayImageView, audioPauseImageView, audioBackgroundImageView;

        MyViewHolder(View view) {
            super(view);
            audioNameTextView = view.findViewById(R.id.tv_audio_name);
            audioAlbumTextView = view.findViewById(R.id.tv_audio_album);
            audioImageCardView = view.findViewById(R.id.cv_play_pause);
            audioPlayImageView = view.findViewById(R.id.ic_action_play);
            audioPauseImageView = view.findViewById(R.id.ic_action_pause);
            audioBackgroundImageView = view.findViewById(R.id.ic_background_image);
            useCardView = view.findViewById(R.id.cv_use);
        }
    }
}
