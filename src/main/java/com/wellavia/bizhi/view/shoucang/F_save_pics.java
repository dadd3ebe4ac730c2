/*
 * Shows saved pictures as a two-column staggered grid, with the same tap-to-view,
 * long-press-to-select and batch-delete flow as the album tab, but backed by UserDao and
 * SavePics_Adapter. Each record contributes only its uUrl, stored as the thumbnail, and its
 * database id. Outside selection mode a tap opens ImageViewerLauncher over every thumbnail at the
 * tapped index; inside it, taps flip SavePics_Adapter's static selectedMap and selectedPics.
 * Select all, delete and cancel act on those two structures, and deletion removes rows through
 * UserDao by id.
 */
package com.wellavia.bizhi.view.shoucang;

import android.content.Context;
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
import com.wellavia.bizhi.adapter.SavePics_Adapter;
import com.wellavia.bizhi.adapter.SelectionListener;
import com.wellavia.bizhi.utils.ImageViewerLauncher;
import com.wellavia.bizhi.jxson.Pic_datas;
import com.wellavia.bizhi.view.myFragment;
import com.wellavia.library.shujuku.UserDao;
import com.wellavia.library.shujuku.Userbean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 已保存的图片集合
 *
 */
public class F_save_pics extends myFragment {
    
    // 存放数据库中数据的集合
    private List<Pic_datas> pics = new ArrayList<Pic_datas>();
    // 现在的上下文
    private Context context;
    /**
     * Built over pics, so adapter positions equal the list indices used in selectedMap and by the
     * image viewer.
     */
    private SavePics_Adapter adapter;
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
    
    /**
     * 从数据库加载数据
     */
    private void loadPics() {
        UserDao userDao;
        try {
            userDao = new UserDao(context);
            List<Userbean> beans = userDao.getAll();
            for (Userbean bean : beans) {
                
                Pic_datas pic_datas = new Pic_datas();
                // The picture URL doubles as the thumbnail, and it is also the value handed to the
                // image viewer on a tap.
                pic_datas.setThumb(bean.getuUrl());
                // rowId holds the database id later passed to deleteRecord.
                pic_datas.setRowId(bean.getuId());
                pics.add(pic_datas);
            }
            // Reversal puts the last row from getAll first; an SQLException leaves pics with the
            // rows read so far.
            Collections.reverse(pics);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        
    }
    
    public static Fragment newInstance(int position) {
        Fragment fragment = new F_save_pics();
        Bundle bundle = new Bundle();
        // Stores the given position under "arg" in the fragment's arguments bundle.
        bundle.putInt("arg", position);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    protected void onInit() {
        initViews(getContentView());
    }
    
    private void initViews(View view) {
        
        loadPics();
        
        bottomBar = view.findViewById(R.id.bottom_bar);
        countText = view.findViewById(R.id.count_text);
        
        RecyclerView list = view.findViewById(R.id.list);
        list.setHasFixedSize(true);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new SavePics_Adapter(context, pics);
        list.setAdapter(adapter);
        
        adapter.setSelectionListener(new SelectionListener() {
            
            @Override
            public void onItemClick(View view, int index) {
                // A gone bar means normal mode: every thumbnail URL is collected in list order, so
                // the viewer opens at index and can page through the rest.
                if (bottomBar.getVisibility() == View.GONE) {
                    // 进入大图浏览器
                    List<String> imageList = new ArrayList<String>();
                    for (Pic_datas imageInfo : pics) {
                        imageList.add(imageInfo.getThumb());
                    }
                    ImageViewerLauncher.open(context, index, imageList);
                    
                } else {
                    // 删除模式
                    if (SavePics_Adapter.selectedMap.get(index) == false) {
                        SavePics_Adapter.selectedMap.put(index, true);
                        adapter.notifyItemChanged(index);
                        // 用来存放选中图片的集合
                        selectedPics.add(pics.get(index));
                    } else {
                        SavePics_Adapter.selectedMap.put(index, false);
                        adapter.notifyItemChanged(index);
                        // Removing by equality keeps the count text equal to the number of
                        // positions marked true.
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
            // The map is static on SavePics_Adapter, so this instance access and the class-name
            // accesses below reach one shared map.
            adapter.selectedMap.put(i, false);
        }
        // 把选中的图片的集合也清空
        selectedPics.clear();
        countText.setText("已选中" + selectedPics.size() + "项");
        // The bar's visibility is the mode flag, and it animates in only if it was hidden.
        if (bottomBar.getVisibility() == View.GONE) {
            
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.bottom_bar_in);
            bottomBar.startAnimation(animation);
            bottomBar.setVisibility(View.VISIBLE);
        }
        adapter.setSelectMode(true);
        adapter.notifyDataSetChanged();
    }
    
    private void exitSelectMode() {
        // Hiding the bar makes taps open the viewer again, and the adapter then redraws every cell
        // without selection marks.
        if (bottomBar.getVisibility() == View.VISIBLE) {
            
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.bottom_bar_out);
            bottomBar.startAnimation(animation);
            bottomBar.setVisibility(View.GONE);
            
        }
        // 关闭所有的删除文本提示
        adapter.setSelectMode(false);
        adapter.notifyDataSetChanged();
    }
    
    /***
     * 全选 / 取消全选
     */
    public void toggleSelectAll() {
        // 如果是全选，那么点击一次由全选改为取消全选，即所有项都不选中
        if (pics.size() == selectedPics.size()) {
            selectedPics.clear();
            for (int i = 0; i < pics.size(); i++) {
                SavePics_Adapter.selectedMap.put(i, false);
                
            }
            adapter.notifyDataSetChanged();
            
            countText.setText("已选中" + selectedPics.size() + "项");
        } else {
            // 如果不全选,那么点击一次使所有项全部选择.
            selectedPics.clear();
            // A new map replaces the shared one, so only current positions end up marked true.
            SavePics_Adapter.selectedMap = new HashMap<Integer, Boolean>();
            for (int i = 0; i < pics.size(); i++) {
                SavePics_Adapter.selectedMap.put(i, true);
            }
            // 相当于全部添加进集合
            selectedPics.addAll(pics);
            adapter.notifyDataSetChanged();
            countText.setText("已选中" + selectedPics.size() + "项");
        }
        
    }
    
    /***
     * 取消所有选中并退出选择模式
     */
    public void clearSelection() {
        for (int i = 0; i < pics.size(); i++) {
            SavePics_Adapter.selectedMap.put(i, false);
        }
        selectedPics.clear();
        countText.setText("已选中" + selectedPics.size() + "项");
        // Selection is cleared first, so the bar leaves with a zero count.
        exitSelectMode();
        
    }
    
    /***
     * 删除选中的图片记录
     */
    public void deleteSelected() {
        
        List<Pic_datas> needDelete = new ArrayList<Pic_datas>(pics);
        // Indices come from a snapshot of pics because pics shrinks during the loop while the
        // selectedMap keys still refer to the original positions. For example, with [A,B,C] and 0
        // selected, A goes, and B and C are still checked at 1 and 2.
        for (int i = 0; i < needDelete.size(); i++) {
            if (SavePics_Adapter.selectedMap.get(i) == true) {
                deleteRecord(needDelete.get(i).getRowId());
                pics.remove(needDelete.get(i));
            }
        }
        // 清空选择模式
        SavePics_Adapter.selectedMap.clear();
        // The map is emptied and the adapter reset, but the bar stays visible, so the user remains
        // in selection mode with nothing selected.
        adapter.resetSelection();
        selectedPics.clear();
        // 刷新
        adapter.notifyDataSetChanged();
        countText.setText("已选中" + selectedPics.size() + "项");
        
    }
    
    /**
     * 数据库删除一条数据
     */
    private void deleteRecord(int id) {
        
        try {
            UserDao userDao = new UserDao(context);
            // Each delete opens a new UserDao. Any exception is only printed, and the caller
            // removes the item from pics either way.
            userDao.deleteById(id);
            
        } catch (Exception e) {
            
            e.printStackTrace();
        }
        
    }
}
