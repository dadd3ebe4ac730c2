/*
 * Binds a list of FileBean entries to RecyclerView rows, each row showing a title, an optional
 * subtitle and a divider. The list is held by reference, so whoever owns it must call a notify
 * method after changing it. Each bound row gets a click handler that forwards its FileBean to the
 * registered OnItemClickListener, if there is one. FileViewHolder caches the three child views so
 * that binding does no lookups.
 */
package com.example.snackdialog.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.snackdialog.R;
import com.example.snackdialog.bean.FileBean;

import java.util.List;

/**
 * Uses the raw Adapter type, so onBindViewHolder casts each holder to FileViewHolder.
 */
public final class FileAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnItemClickListener listener;
    private List<FileBean> files;

    public FileAdapter(@NonNull Context context, List<FileBean> files) {
        this.context = context;
        this.files = files;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item root's layout parameters are not applied during
        // inflation.
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.item_snack_file_dialog, null);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FileViewHolder viewHolder = (FileViewHolder) holder;
        final int adapterPosition = viewHolder.getAdapterPosition();
        final FileBean file = files.get(adapterPosition);
        // A null entry leaves the row unbound.
        if (file != null) {
            viewHolder.titleView.setText(file.getTitle());
            // TextUtils.isEmpty treats both null and "" as empty; for example, a subtitle of ""
            // gives GONE and the row shows only its title.
            viewHolder.subTitleView.setVisibility(TextUtils.isEmpty(file.getSubTitle()) ? View.GONE : View.VISIBLE);
            viewHolder.subTitleView.setText(file.getSubTitle());
            // Only the last item has no divider; reset it for recycled holders
            viewHolder.dividerView.setVisibility(position == files.size() - 1 ? View.GONE : View.VISIBLE);
            // The lambda captures the FileBean bound here, so a click reports the item from the
            // most recent bind.
            viewHolder.itemView.setOnClickListener(v -> dispatchItemClick(file, v));
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    private void dispatchItemClick(FileBean file, View v) {
        // Clicks that happen before any listener is set are ignored.
        if (this.listener != null) this.listener.onItemClick(file);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(FileBean file);
    }

    /**
     * Holds the row's title, subtitle and divider views so that onBindViewHolder can reach them
     * directly.
     */
    public final class FileViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subTitleView;
        private View dividerView;

        private FileViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            subTitleView = view.findViewById(R.id.subTitle);
            dividerView = view.findViewById(R.id.divider);
        }
    }
}
