package com.wellavia.bizhi.adapter;

import android.content.Context;

import com.wellavia.bizhi.R;
import com.wellavia.bizhi.jxson.Pic_datas;

import java.util.HashMap;
import java.util.List;

/**
 * Grid of favourite albums (cover and name), with its own selection map.
 */
public class SavePicdatas_Adapter extends SaveGridAdapter {
    public static HashMap<Integer, Boolean> selectedMap = new HashMap<>();

    public SavePicdatas_Adapter(Context context, List<Pic_datas> pics) {
        super(context, pics, R.layout.item_save_picdatas);
    }

    @Override
    HashMap<Integer, Boolean> selectedMap() {
        return selectedMap;
    }
}
