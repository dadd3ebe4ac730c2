/*
 * Bottom sheet that lists apps able to open a URL in a four-column grid and launches the tapped
 * one with that URL. setUrl must be called before the popup is created, because onCreate queries
 * the apps for it once. A checkbox drives rememberChoice: when set, the picked package and
 * activity are saved to preferences and the sheet closes after launching; otherwise it stays open.
 * One entry with a particular label and empty package instead offers a dialog that opens a
 * download address kept in preferences.
 */
package com.wellavia.bizhi.util;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.wellavia.bizhi.R;
import com.wellavia.bizhi.adapter.PopItemAdapter;

public class ZhihuCommentPopup extends BottomPopupView {
    private String url;
    private PopItemAdapter adapter;
    private RecyclerView recyclerView;
    private boolean rememberChoice = false; // 用于记住选择状态
    private CheckBox checkBox;

    public ZhihuCommentPopup(@NonNull Context context) {
        super(context);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4); // 每行四个
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The app list is fixed at creation; changing url afterwards does not refresh it.
        adapter = new PopItemAdapter(CommonUtils.queryViewApps(getContext(), url));
        adapter.setOnItemClickListener(new PopItemAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AppLauncherItem selectedItem) {
                // An entry with this label and no package cannot be launched, so a dialog is shown
                // whose neutral button opens the apk_url preference in a viewer.
                if (selectedItem.label.equals("BT磁力下载器") && selectedItem.packageName.equals("")){
                    AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                    alert.setTitle("提示");
                    alert.setMessage("该功能需要配合[BT磁力下载器]使用!");
                    alert.setNeutralButton("去下载", new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(CommonUtils.getPref(getContext(), "apk_url"));
                            intent.setData(content_url);
                            getContext().startActivity(intent);
                        }
                    });
                    alert.setNegativeButton("取消",null);
                    alert.show();
                }else{
                    if (rememberChoice) {
                        // 保存用户选择的应用
                        CommonUtils.putPref(getContext(), "set_down_page", selectedItem.packageName);
                        CommonUtils.putPref(getContext(), "set_down_pageindex", selectedItem.activityName);
                    }
                    // 使用选定的应用打开链接
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                    viewIntent.setData(Uri.parse(url));
                    // The explicit component sends the URL straight to the chosen activity with no
                    // chooser; NEW_TASK lets the start work from a non-Activity context.
                    viewIntent.setComponent(new ComponentName(selectedItem.packageName, selectedItem.activityName));
                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(viewIntent);
                    // Without remembering, the sheet stays open so another app can be tried.
                    if (rememberChoice){
                        dismiss();
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

        checkBox = findViewById(R.id.CheckBox_dialog);
        // CheckBox 状态监听
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 设置 rememberChoice 变量为 CheckBox 状态
                rememberChoice = isChecked;
            }
        });

        RoundBtn quxiao_dialog = findViewById(R.id.quxiao_dialog);
        // RoundBtn.setOnClickListener also stops its touch listener consuming events, which is
        // what lets this click fire.
        quxiao_dialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.custom_bottom_popup;
    }

    /**
     * Empty override: dismissing runs no extra cleanup.
     */
    @Override
    public void onDismiss() {
    }

    @Override
    public int getMaxHeight() {
        // 设置高度比例
        return (int) (XPopupUtils.getWindowHeight(getContext()) * 0.9f);
    }
}
