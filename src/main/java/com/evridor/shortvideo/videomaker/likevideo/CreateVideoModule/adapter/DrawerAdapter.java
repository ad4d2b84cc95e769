/*
 * Feeds the navigation drawer's RecyclerView: each row inflates lv_item and shows a DrawerModel's
 * name and icon.
 */
package com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evridor.shortvideo.videomaker.likevideo.CreateVideoModule.modelclass.DrawerModel;
import com.evridor.shortvideo.videomaker.likevideo.R;

import java.util.ArrayList;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {

    ArrayList<DrawerModel> arrayList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;


    public DrawerAdapter(Context context,  ArrayList<DrawerModel> arrayList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Keeps the caller's list itself, so changes to it show after notifyDataSetChanged.
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lv_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(arrayList.get(position).getName());
        // getImage is used as a drawable resource id.
        holder.ivicon.setImageResource(arrayList.get(position).getImage());
        // Positions 0 to 4 get white text. Later rows are not set here, so they keep whatever
        // color their recycled holder already has.
        if (position == 0) {
            holder.title.setTextColor(context.getResources().getColor(R.color.white));
        }
        if (position == 1) {
            holder.title.setTextColor(context.getResources().getColor(R.color.white));
        }
        if (position == 2) {
            holder.title.setTextColor(context.getResources().getColor(R.color.white));
        }
        if (position == 3) {
            holder.title.setTextColor(context.getResources().getColor(R.color.white));
        }
        if (position == 4) {
            holder.title.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches the title and icon views, so each bind skips findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView ivicon;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.name);
            ivicon = itemView.findViewById(R.id.ivicon);

        }
    }

}
