package com.wellavia.bizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.wellavia.bizhi.R;
import com.wellavia.bizhi.jxson.Pic_datas;

import java.util.HashMap;
import java.util.List;

/**
 * Grid of favourite pictures. In select mode a mark shows on the cells that selectedMap
 * (position -> selected) holds as true.
 */
public class SavePics_Adapter extends RecyclerView.Adapter<SavePics_Adapter.Holder> {
    public static HashMap<Integer, Boolean> selectedMap = new HashMap<>();
    private final Context context;
    private final List<Pic_datas> pics;
    private SelectionListener selectionListener;
    private boolean selectMode;

    public SavePics_Adapter(Context context, List<Pic_datas> pics) {
        this.context = context;
        this.pics = pics;
        resetSelection();
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /** Every current position unselected. */
    public void resetSelection() {
        selectedMap.clear();
        for (int i = 0; i < pics.size(); i++) {
            selectedMap.put(i, false);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.item_save_pics, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getBindingAdapterPosition();
                if (selectionListener != null && position != RecyclerView.NO_POSITION) {
                    selectionListener.onItemClick(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (selectionListener != null) selectionListener.onSelectionStart();
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Glide.with(context).load(pics.get(position).getThumb()).placeholder(R.drawable.save_placeholder).into(holder.image);
        boolean selected = selectMode && Boolean.TRUE.equals(selectedMap.get(position));
        holder.mark.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return pics.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView mark;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.save_item_image);
            mark = itemView.findViewById(R.id.save_item_mark);
        }
    }
}
