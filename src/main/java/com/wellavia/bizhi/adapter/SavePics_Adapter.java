/*
 * Favourite-pictures grid on the item_save_pics cell layout. Its selection state lives in its own
 * static map, which every instance shares and which is kept apart from the albums grid's map.
 */
package com.wellavia.bizhi.adapter;

import android.content.Context;

import com.wellavia.bizhi.R;
import com.wellavia.bizhi.jxson.Pic_datas;

import java.util.HashMap;
import java.util.List;

/**
 * Grid of favourite pictures, with its own selection map.
 */
public class SavePics_Adapter extends SaveGridAdapter {
    public static HashMap<Integer, Boolean> selectedMap = new HashMap<>();

    public SavePics_Adapter(Context context, List<Pic_datas> pics) {
        super(context, pics, R.layout.item_save_pics);
    }

    @Override
    HashMap<Integer, Boolean> selectedMap() {
        return selectedMap;
    }
}
