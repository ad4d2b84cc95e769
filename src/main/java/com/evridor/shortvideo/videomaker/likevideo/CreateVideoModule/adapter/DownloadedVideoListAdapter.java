/*
 * Backs a list of saved video file paths in DownloadedVideoActivity. Each row shows a Glide
 * thumbnail, the path as its title, and delete and share buttons. Delete asks for confirmation,
 * removes the file and the list entry, and shows the activity's static error view once the list is
 * empty. Share sends the file through a chooser. Tapping the thumbnail opens the video in another
 * app, but only while DownloadedVideoActivity.flag is 1.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.activities.DownloadedVideoActivity;
import com.evridor.shortvideo.videomaker.likevideo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadedVideoListAdapter extends BaseAdapter {

    public Context context;
    LayoutInflater inflter;
    public static int click_pos;

    public List<String> videosList = new ArrayList<>();

    /**
     * Static index of the row whose delete button was tapped last; the YES handler reads it when
     * the dialog is answered.
     */
    public static int pos;

    public DownloadedVideoListAdapter(Context context, ArrayList<String> videosList) {
        this.context = context;
        // Keeps the caller's list itself, not a copy, so deletions here also remove entries from
        // it.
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
        // A view is inflated only when no recycled one is given; the holder stored as its tag
        // saves the lookups on later binds.
        if (view == null) {
            holder = new MyViewHolder();


            view = LayoutInflater.from(context).inflate(R.layout.download_adapter_home_video_list, parent, false);
            holder.effectImageView = view.findViewById(R.id.iv_theme_image);
            holder.iv_delete = view.findViewById(R.id.iv_delete);
            holder.iv_share = view.findViewById(R.id.iv_share);
            holder.effectNameTextView = view.findViewById(R.id.tv_theme_name);
            holder.effectGradientView = view.findViewById(R.id.gradient_view);

            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }


        // The thumbnail is loaded straight from the file path, with card_gradient shown until it
        // arrives.
        Glide.with(context).load(videosList.get(position)).apply(new RequestOptions()
                .placeholder(R.drawable.card_gradient)
        ).into(holder.effectImageView);
        holder.effectNameTextView.setText(videosList.get(position));

        // Listeners are set again on each bind so they use this row's position.
        holder.effectImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (DownloadedVideoActivity.flag == 1) {

                    openVideo(position, v);

                }
            }
        });


        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stored in the static pos, since the dialog callback runs later and reads the
                // index from there.
                pos = position;

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setMessage("Are you sure you want delete this?");

                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The file is deleted only if it still exists, but the list entry is
                        // removed either way and the list is redrawn.
                        final File file = new File(videosList.get(pos));

                        if (file.exists()) {
                            file.delete();
                        }
                        videosList.remove(pos);
                        DownloadedVideoListAdapter.this.notifyDataSetChanged();
                        // With no rows left, the activity's empty-state view is shown.
                        if (videosList.size() == 0) {
                            DownloadedVideoActivity.videoErrorView.setVisibility(View.VISIBLE);
                        }
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });


                builder.show();
            }
        });


        holder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.app_name) +
                        " Create By : https://play.google.com/store/apps/details?id=" + context.getPackageName());

                Uri outputFileUri;
                // From Android 6.0 (API 23) the file is shared through a FileProvider content URI
                // with the authority <package>.provider. Older versions use a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    outputFileUri = FileProvider.getUriForFile(context, context.getOpPackageName() + ".provider",
                            new File(videosList.get(position)));
                } else {
                    outputFileUri = Uri.fromFile(new File(videosList.get(position)));
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, outputFileUri);
                // A chooser lets the user pick the receiving app each time.
                context.startActivity(Intent.createChooser(shareIntent, "Share Image using"));


            }
        });
        return view;

    }

    /**
     * Always uses a FileProvider URI and grants read permission, so the viewer app can open the
     * content URI.
     */
    public void openVideo(final int position, View view) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getOpPackageName() + ".provider",
                new File(videosList.get(position))), "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);


    }

    class MyViewHolder {
        TextView effectNameTextView;
        View effectGradientView;
        ImageView effectImageView, effectImageView1, iv_share, iv_delete;
    }

    /**
     * Swaps in a new list reference and redraws; later deletions act on this new list.
     */
    public void replaceDownloadedVideoList(List<String> effectList) {
        videosList = effectList;
        this.notifyDataSetChanged();
    }
}
