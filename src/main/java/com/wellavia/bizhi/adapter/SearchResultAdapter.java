/*
 * Shows a list of SearchItemEntity as rows of title, time and size, and reports each tap to an
 * optional listener with the row's position and item. The list belongs to the owner, so the owner
 * changes it and then notifies the adapter.
 */
package com.wellavia.bizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellavia.bizhi.R;
import com.wellavia.bizhi.entity.SearchItemEntity;

import java.util.List;

/**
 * Rows of a result tab: title, time and size. Renders the list its owner hands in.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {
    private final Context context;
    private final List<SearchItemEntity> items;
    /**
     * Null until set, and taps then do nothing.
     */
    private OnItemClickListener listener;

    public SearchResultAdapter(Context context, List<SearchItemEntity> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent to get its layout params, and left unattached for RecyclerView
        // to add.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SearchItemEntity item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.time.setText(item.getTime());
        holder.size.setText(item.getSize());
        // Set again on every bind so a recycled row reports its current item; the position comes
        // from getAdapterPosition at tap time, while the item is the one captured at bind.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(holder.getAdapterPosition(), item);
        });
    }

    @Override
    public int getItemCount() {
        // Reads the size live, so it matches the owner's latest list.
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SearchItemEntity item);
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final TextView size;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            time = view.findViewById(R.id.time);
            size = view.findViewById(R.id.size);
        }
    }
}
