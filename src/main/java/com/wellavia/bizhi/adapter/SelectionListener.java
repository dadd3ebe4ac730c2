package com.wellavia.bizhi.adapter;

import android.view.View;

/**
 * Callbacks of the favourites grids (SavePicdatas_Adapter, SavePics_Adapter).
 */
public interface SelectionListener {

    /** A cell was tapped; index is its position in the adapter's list. */
    void onItemClick(View view, int index);

    /** A cell was long-pressed: selection mode should start. */
    void onSelectionStart();
}
