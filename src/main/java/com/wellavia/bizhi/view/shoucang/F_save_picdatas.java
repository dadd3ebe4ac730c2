/*
 * Shows the saved albums as a two-column staggered grid and lets the user delete them. Records are
 * read from UserDaoPics into pics, which backs SavePicdatas_Adapter. A plain tap opens
 * Activity_picdatas for that album, while onSelectionStart switches to a selection mode marked by
 * the bottom bar being visible. In that mode taps toggle entries in the adapter's static
 * selectedMap, keyed by list position, and mirror them in selectedPics, which drives the count
 * text. The bar's buttons select or clear all, delete the selected rows from the database and the
 * list, or cancel and hide the bar.
 */
package com.wellavia.bizhi.view.shoucang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavia.bizhi.R;
import com.wellavia.bizhi.adapter.SavePicdatas_Adapter;
import com.wellavia.bizhi.adapter.SelectionListener;
import com.wellavia.bizhi.jxson.Pic_datas;
import com.wellavia.bizhi.view.Activity_picdatas;
import com.wellavia.bizhi.view.myFragment;
import com.wellavia.library.shujuku.UserDaoPics;
import com.wellavia.library.shujuku.UserbeanPics;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 已保存的图片集合
 *
 */
public class F_save_picdatas extends myFragment {
    
    /**
     * Album list shown by the adapter; its positions are the keys used in selectedMap, so its
     * order matters once selection starts.
     */
    private List<Pic_datas> pics = new ArrayList<Pic_datas>();
    // 现在的上下文
    private Context context;
    private SavePicdatas_Adapter adapter;
    // 底部删除 点击取消按钮 栏
    private LinearLayout bottomBar;
    // 底部显示数量的文字
    private TextView countText;
    // 选中的Pic集合
    private List<Pic_datas> selectedPics = new ArrayList<>();
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shoucang;
    }
    
    public static Fragment newInstance(int position) {
        Fragment fragment = new F_save_picdatas();
        Bundle bundle = new Bundle();
        bundle.putInt("arg", position);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    protected void onInit() {
        initViews(getContentView());
    }
    
    // 从数据库加载图册
    private void loadPicDatas() {
        UserDaoPics userDaoPics;
        try {
            userDaoPics = new UserDaoPics(context);
            // Each stored row becomes a Pic_datas: uPicUrl is the cover thumbnail, and uUrl and
            // uName are passed on when the album is opened.
            List<UserbeanPics> beans = userDaoPics.getAll();
            for (UserbeanPics bean : beans) {
                Pic_datas pic_datas = new Pic_datas();
                pic_datas.setThumb(bean.getuPicUrl());
                pic_datas.setUrl(bean.getuUrl());
                pic_datas.setName(bean.getuName());
                // rowId carries the database id that deleteRecord later removes.
                pic_datas.setRowId(bean.getuId());
                pics.add(pic_datas);
            }
            // Reversing shows the last row returned by getAll first. On SQLException the list
            // keeps whatever was added before the failure.
            Collections.reverse(pics);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        
    }
    
    private void initViews(View view) {
        
        loadPicDatas();
        
        bottomBar = view.findViewById(R.id.bottom_bar);
        countText = view.findViewById(R.id.count_text);
        RecyclerView list = view.findViewById(R.id.list);
        list.setHasFixedSize(true);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new SavePicdatas_Adapter(context, pics);
        list.setAdapter(adapter);
        
        adapter.setSelectionListener(new SelectionListener() {
            
            @Override
            public void onItemClick(View view, int index) {
                // A gone bottom bar means selection mode is off, so the tap opens the album; any
                // other visibility treats the tap as a selection toggle.
                if (bottomBar.getVisibility() == View.GONE) {
                    // 进入图册列表页面
                    
                    Intent intent = new Intent();
                    // The album's name and url travel as extras, and Activity_picdatas is started
                    // from the context stored in onAttach.
                    intent.putExtra("name", pics.get(index).getName());
                    intent.putExtra("url", pics.get(index).getUrl());
                    intent.setClass(context, Activity_picdatas.class);
                    context.startActivity(intent);
                    
                } else {
                    // 删除模式
                    if (SavePicdatas_Adapter.selectedMap.get(index) == false) {
                        SavePicdatas_Adapter.selectedMap.put(index, true);
                        adapter.notifyItemChanged(index);
                        // 用来存放选中图片的集合
                        selectedPics.add(pics.get(index));
                    } else {
                        SavePicdatas_Adapter.selectedMap.put(index, false);
                        adapter.notifyItemChanged(index);
                        selectedPics.remove(pics.get(index));
                    }
                    
                    countText.setText("已选中" + selectedPics.size() + "项");
                    
                }
            }
            
            @Override
            public void onSelectionStart() {
                enterSelectMode();
            }
            
        });
        
        // 点击全选，取消全选按钮
        view.findViewById(R.id.admin_bar_item_delete).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                toggleSelectAll();
            }
        });
        
        // 点击删除按钮
        view.findViewById(R.id.admin_bar_item_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                deleteSelected();
            }
        });
        
        // 点击取消删除按钮
        view.findViewById(R.id.admin_bar_item_cancel).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                clearSelection();
            }
        });
    }
    
    private void enterSelectMode() {
        // 全部设为false 即没选中
        for (int i = 0; i < pics.size(); i++) {
            // selectedMap is static, so reaching it through adapter here and through the class
            // name elsewhere touches the same shared map.
            adapter.selectedMap.put(i, false);
        }
        // 把选中的图片的集合也清空
        selectedPics.clear();
        countText.setText("已选中" + selectedPics.size() + "项");
        if (bottomBar.getVisibility() == View.GONE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.bottom_bar_in);
            bottomBar.startAnimation(animation);
            bottomBar.setVisibility(View.VISIBLE);
        }
        adapter.setSelectMode(true);
        adapter.notifyDataSetChanged();
    }
    
    private void exitSelectMode() {
        if (bottomBar.getVisibility() == View.VISIBLE) {
            
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.bottom_bar_out);
            bottomBar.startAnimation(animation);
            bottomBar.setVisibility(View.GONE);
            
        }
        // 关闭所有的删除文本提示
        adapter.setSelectMode(false);
        adapter.notifyDataSetChanged();
    }
    
    public void toggleSelectAll() {
        // 如果是全选，那么点击一次由全选改为取消全选，即所有项都不选中
        if (pics.size() == selectedPics.size()) {
            selectedPics.clear();
            for (int i = 0; i < pics.size(); i++) {
                adapter.selectedMap.put(i, false);
            }
            adapter.notifyDataSetChanged();
            countText.setText("已选中" + selectedPics.size() + "项");
        } else {
            // 如果不全选,那么点击一次使所有项全部选择.
            selectedPics.clear();
            // A fresh map replaces the shared one before every current position is set to true,
            // which drops any stale keys left from earlier removals.
            SavePicdatas_Adapter.selectedMap = new HashMap<Integer, Boolean>();
            for (int i = 0; i < pics.size(); i++) {
                SavePicdatas_Adapter.selectedMap.put(i, true);
            }
            // 相当于全部添加进集合
            selectedPics.addAll(pics);
            adapter.notifyDataSetChanged();
            countText.setText("已选中" + selectedPics.size() + "项");
        }
        
    }
    
    public void clearSelection() {
        for (int i = 0; i < pics.size(); i++) {
            adapter.selectedMap.put(i, false);
        }
        selectedPics.clear();
        countText.setText("已选中" + selectedPics.size() + "项");
        // Selections are cleared before leaving the mode, so the bar hides with a zero count and
        // no cell stays marked.
        exitSelectMode();
        
    }
    
    public void deleteSelected() {
        // 删除选中的图册记录
        
        List<Pic_datas> needDelete = new ArrayList<Pic_datas>(pics);
        // The loop walks a copy of pics so that index i still matches the selectedMap keys while
        // items are removed from pics. For example, with [A,B,C] and positions 1 and 2 selected, B
        // and then C are deleted even though pics shrinks after B goes.
        for (int i = 0; i < needDelete.size(); i++) {
            if (adapter.selectedMap.get(i) == true) {
                // rowId is the database id, so the stored record is removed first and then the
                // item is dropped from the list by equality.
                deleteRecord(needDelete.get(i).getRowId());
                pics.remove(needDelete.get(i));
            }
        }
        // 清空选择模式
        SavePicdatas_Adapter.selectedMap.clear();
        // After deletion the map is emptied and the adapter is reset. The bar stays visible, so
        // the fragment remains in selection mode with a count of zero.
        adapter.resetSelection();
        selectedPics.clear();
        // 刷新
        adapter.notifyDataSetChanged();
        countText.setText("已选中" + selectedPics.size() + "项");
        
    }
    
    private void deleteRecord(int id) {
        
        try {
            UserDaoPics userDaoPics = new UserDaoPics(context);
            // A new DAO is opened for each deleted id. Any exception is printed and swallowed, and
            // deleteSelected still removes the item from the list.
            userDaoPics.deleteById(id);
            
        } catch (Exception e) {
            
            e.printStackTrace();
        }
        
    }
}
