/*
 * Shared base of the two favourites grids: subclasses supply the cell layout and their static
 * selection map, and this class binds the picture, the optional name and the selection mark. Taps
 * report the current adapter position, and long presses ask the listener to start selection. The
 * caller flips setSelectMode and the map, then notifies the adapter so the marks redraw. The map
 * is cleared and refilled with false for each position when the adapter is built and on
 * resetSelection.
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

import java.util.HashMap;
import java.util.List;

/**
 * Grid of favourites (picture, and the name where the cell layout has one). In select mode a mark
 * shows on the cells that the subclass's static selectedMap (position -> selected) holds as true.
 */
abstract class SaveGridAdapter extends RecyclerView.Adapter<SaveGridAdapter.Holder> {
    private final Context context;
    private final List<Pic_datas> pics;
    private final int cellLayout;
    private SelectionListener selectionListener;
    private boolean selectMode;

    SaveGridAdapter(Context context, List<Pic_datas> pics, int cellLayout) {
        this.context = context;
        this.pics = pics;
        this.cellLayout = cellLayout;
        // This calls the subclass's selectedMap() before the subclass constructor runs, which
        // works because the map is a static field that is already initialised when the class
        // loads.
        resetSelection();
    }

    /** The subclass's static selectedMap, read anew each time since callers may replace it. */
    abstract HashMap<Integer, Boolean> selectedMap();

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /** Every current position unselected. */
    public void resetSelection() {
        selectedMap().clear();
        for (int i = 0; i < pics.size(); i++) {
            selectedMap().put(i, false);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final Holder holder = new Holder(LayoutInflater.from(context).inflate(cellLayout, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured when the holder is created,
                // because one holder serves many positions as it is recycled.
                if (selectionListener != null) selectionListener.onItemClick(v, holder.getBindingAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (selectionListener != null) selectionListener.onSelectionStart();
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Pic_datas pic = pics.get(position);
        // A cell layout without a name view leaves this null, and the name is then skipped.
        if (holder.name != null) holder.name.setText(pic.getName());
        Glide.with(context).load(pic.getThumb()).placeholder(R.drawable.save_placeholder).into(holder.image);
        // A position missing from the map reads as null, which Boolean.TRUE.equals treats as
        // unselected; for example, a picture added after the last reset shows no mark.
        boolean selected = selectMode && Boolean.TRUE.equals(selectedMap().get(position));
        holder.mark.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return pics.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final ImageView mark;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.save_item_image);
            name = itemView.findViewById(R.id.save_item_name);
            mark = itemView.findViewById(R.id.save_item_mark);
        }
    }
}
