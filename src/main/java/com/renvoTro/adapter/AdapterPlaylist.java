/*
 * Shows each PlaylistData title in an item_list row. A tap starts VideoShowActivity with the
 * show's youTubeUrl, otherUrl and image as string extras under those same keys.
 */
package com.renvoTro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoTro.R;
import com.renvoTro.activity.VideoShowActivity;
import com.renvoTro.modal.PlaylistData;

import java.util.List;

/**
 * Lists the shows' titles; tapping one opens VideoShowActivity with the extras it reads.
 */
public class AdapterPlaylist extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<PlaylistData> playlist;

    public AdapterPlaylist(Context context, List<PlaylistData> playlist) {
        this.context = context;
        this.playlist = playlist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PlaylistData show = playlist.get(position);
        ((TextView) holder.itemView).setText(show.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context passed in is LostAndFoundActivity, an Activity, so starting another
                // screen from it needs no new-task flag.
                Intent intent = new Intent(context, VideoShowActivity.class);
                // These extra keys must match the ones the video screen reads; PlaylistTest checks
                // all three values.
                intent.putExtra("youTubeUrl", show.getYouTubeUrl());
                intent.putExtra("otherUrl", show.getOtherUrl());
                intent.putExtra("image", show.getImage());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return playlist.size();
    }
}
