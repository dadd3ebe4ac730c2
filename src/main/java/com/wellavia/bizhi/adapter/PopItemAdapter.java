/*
 * Lists AppLauncherItem entries in the open-with popup, each row showing the app's icon and label.
 * A tap passes the whole item to the listener set through setOnItemClickListener, and without a
 * listener taps are ignored. The list is the caller's own and is read at every bind and count.
 */
package com.wellavia.bizhi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellavia.bizhi.R;
import com.wellavia.bizhi.util.AppLauncherItem;

import java.util.List;

/**
 * The apps of the open-with popup: icon and label; a tap reports the app.
 */
public class PopItemAdapter extends RecyclerView.Adapter<PopItemAdapter.ViewHolder> {
    private final List<AppLauncherItem> items;
    private OnItemSelectedListener listener;

    public PopItemAdapter(List<AppLauncherItem> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, so the adapter holds no context of its own.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AppLauncherItem item = items.get(position);
        // The drawable and the label are taken straight from the item's fields, with no loading
        // step.
        holder.icon.setImageDrawable(item.icon);
        holder.label.setText(item.label);
        // Set on every bind, so a recycled row reports the item it now shows; the listener is read
        // at tap time.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemSelected(item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(AppLauncherItem selectedItem);
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            label = view.findViewById(R.id.label);
        }
    }
}
