/*
 * Binds a list of Pic_datas to grid cells, each showing the entry's name and a thumbnail that
 * Glide loads. The adapter keeps the caller's list, not a copy, so its count and contents follow
 * the caller's changes, and the caller must notify the adapter after each one.
 */
package com.wellavia.bizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.wellavia.bizhi.R;
import com.wellavia.bizhi.jxson.Pic_datas;

import java.util.List;

/**
 * Grid cell of the picture screens: the thumbnail (Glide) and the name. It shows
 * the caller's list itself, so the caller notifies it after each change.
 */
public class First_Adapter extends RecyclerView.Adapter<First_Adapter.ViewHolder> {
    private final Context context;
    /**
     * The caller's own list; getItemCount reads its size live.
     */
    private final List<Pic_datas> list;

    public First_Adapter(Context context, List<Pic_datas> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent to get its layout params but left unattached, since RecyclerView
        // attaches the cell itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_first, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Pic_datas item = list.get(position);
        holder.name.setText(item.getName());
        // Runs on every bind, so a recycled cell's earlier load into this ImageView is replaced by
        // the thumbnail for this position.
        Glide.with(context).load(item.getThumb()).into(holder.pic);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView pic;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.first_item_pic);
            name = itemView.findViewById(R.id.first_item_name);
        }
    }
}
