/*
 * Lists the stored search sources in one expandable group and lets the user test any of them
 * against a live search. onCreate loads the sources from RegxDao through buildSourceGroups and
 * binds them to the list adapter. An item's test action opens a keyword dialog. verifySource then
 * runs a page-1 SiteSearcher search with that item's rule, and showTestResult lists each hit's
 * title and link.
 */
package com.wellavia.bizhi.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.example.snackdialog.FileDialog;
import com.example.snackdialog.InputDialog;
import com.example.snackdialog.LoadingDialog;
import com.example.snackdialog.bean.FileBean;
import com.wellavia.bizhi.R;
import com.wellavia.bizhi.adapter.ManagerListAdapter;
import com.wellavia.bizhi.entity.MyRegxEntity;
import com.wellavia.bizhi.entity.RegxEntity;
import com.wellavia.bizhi.entity.SearchItemEntity;
import com.wellavia.bizhi.entity.manager.ManagerEntity;
import com.wellavia.bizhi.entity.manager.ManagerItemEntity;
import com.wellavia.bizhi.util.RegxDao;
import com.wellavia.bizhi.util.SiteSearcher;

import java.util.ArrayList;
import java.util.List;

public class RegxManagerActivity extends BaseActivity {

  private ExpandableListView listView;
  private ManagerListAdapter adapter;
  /**
   * Holds the groups the list shows; onCreate hands it to the adapter and then adds the output of
   * buildSourceGroups to it.
   */
  private List<ManagerEntity> managerEntities = new ArrayList<>();

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_regx_manager);
    findViewById(R.id.back).setOnClickListener(this::onBackClick);
    findViewById(R.id.checkAll).setOnClickListener(RegxManagerActivity::onCheckAllClick);
    listView = findViewById(R.id.list);
    adapter = new ManagerListAdapter(this, managerEntities);
    listView.setAdapter(adapter);
    // The adapter is created while this list is still empty, so the groups added here appear only
    // after notifyDataSetChanged.
    managerEntities.addAll(buildSourceGroups());
    adapter.notifyDataSetChanged();
    adapter.setOnItemTestClickListener(this::showKeywordDialog);
    adapter.setOnChildItemClickListener(RegxManagerActivity::onChildItemClick);
  }

  private static void onChildItemClick(int groupPosition, int childPosition,
      ManagerItemEntity entity) {

  }

  private static void onCheckAllClick(View v) {

  }

  private void onBackClick(View v) {finish();}

  private void showKeywordDialog(ManagerItemEntity entity) {
    MyRegxEntity regxEntity = entity.getRegxEntity();
    // The typed keyword goes straight to verifySource with this item's stored rule; unlike the
    // import screen, no empty-keyword check is made here.
    InputDialog dialog = new InputDialog(this).title("输入关键词")
        .hint("最好输入简单的英文关键词...")
        .positiveButton("确定", key -> verifySource(regxEntity, key));
    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
    dialog.negativeListener = RegxManagerActivity::onKeywordInput;
    dialog.show();
  }

  private static void onKeywordInput(String keyword) {

  }

  /**
   * Always returns exactly one group. For three stored sources the group info reads 共 3 个搜索源 and
   * it has three children, each named after its source, labelled with its date and keeping its
   * MyRegxEntity for later tests; with no sources the group has zero children.
   */
  private static List<ManagerEntity> buildSourceGroups() {
    List<ManagerEntity> managerEntities = new ArrayList<>();
    List<MyRegxEntity> myRegxEntities = RegxDao.getInstance().queryRegxers("0", null);
    ManagerEntity managerEntity = new ManagerEntity();
    managerEntity.setGroupName("搜索源");
    managerEntity.setInfo("共 " + myRegxEntities.size() + " 个搜索源");
    List<ManagerItemEntity> managerItemEntities = new ArrayList<>();
    for (int i = 0; i < myRegxEntities.size(); i++) {
      ManagerItemEntity itemEntity = new ManagerItemEntity();
      itemEntity.setRegxerName(myRegxEntities.get(i).getRegxerName());
      itemEntity.setInfo("版本日期: " + myRegxEntities.get(i).getDate());
      itemEntity.setRegxEntity(myRegxEntities.get(i));
      managerItemEntities.add(itemEntity);
    }
    managerEntity.setItemEntities(managerItemEntities);
    managerEntities.add(managerEntity);
    return managerEntities;
  }

  /**
   * The loading dialog stays up until the search callback reaches showTestResult, which dismisses
   * it. The rule is set before the page-1 searcher is derived, and the callback goes on the
   * derived object because that is the one started.
   */
  private void verifySource(MyRegxEntity regxEntity, String keyword) {
    LoadingDialog dialog = new LoadingDialog(this);
    dialog.title("校验搜索源");
    dialog.subTitle("正在校验,请稍候...");
    dialog.show();
    SiteSearcher siteSearcher = new SiteSearcher();
    siteSearcher.rule = regxEntity;
    SiteSearcher pagedSearcher = siteSearcher.withKeyWordAndPage(keyword, 1);
    pagedSearcher.callback = (rule, results) -> showTestResult(dialog, rule, results);
    pagedSearcher.startSearch();
  }

  /**
   * Result i becomes entry i, with its title as heading and its link as subtitle; an empty result
   * list still opens the dialog, with no entries.
   */
  private void showTestResult(LoadingDialog dialog, RegxEntity regxEntity,
      List<SearchItemEntity> entities) {
    dialog.dismiss();
    List<FileBean> files = new ArrayList<>();
    for (int i = 0; i < entities.size(); i++) {
      FileBean fileBean = new FileBean();
      fileBean.setIndex(i);
      fileBean.setTitle(entities.get(i).getTitle());
      fileBean.setSubTitle(entities.get(i).getLink());
      files.add(fileBean);
    }
    new FileDialog(this).files(files).title("校验结果").positiveButton("确定", RegxManagerActivity::onResultConfirm).show();
  }

  private static void onResultConfirm(DialogInterface dialog, int which) {

  }
}
