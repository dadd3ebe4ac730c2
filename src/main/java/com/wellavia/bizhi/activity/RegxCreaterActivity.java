/*
 * Form for composing a search rule. buildEntity reads the fields into a RegxEntity, and the commit
 * button's action sheet either shows that entity as JSON with a copy button or runs it as a
 * one-page test search. onActionSelected checks the fields before either action runs. The test
 * path asks for a keyword, shows a loading dialog, and lists each SiteSearcher result as its title
 * with its link.
 */
package com.wellavia.bizhi.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import com.example.snackdialog.InputDialog;
import com.example.snackdialog.LoadingDialog;
import com.example.snackdialog.FileDialog;
import com.example.snackdialog.bean.FileBean;
import com.wellavia.bizhi.R;
import com.wellavia.bizhi.entity.RegxEntity;
import com.wellavia.bizhi.entity.SearchItemEntity;
import com.wellavia.bizhi.util.CommonUtils;
import com.wellavia.bizhi.util.SiteSearcher;
import com.wellavia.bizhi.widget.ActionSheet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegxCreaterActivity extends BaseActivity {

    private EditText engineInput;

    private EditText domainInput;

    private EditText linkInput;

    private EditText regxInput;

    /**
     * This and the next three fields hold whole numbers that buildEntity parses with
     * Integer.parseInt.
     */
    private EditText titleIndexInput;

    private EditText timeIndexInput;

    private EditText sizeIndexInput ;

    private EditText linkIndexInput ;

    /**
     * When checked, a sub-rule becomes required, and the checked state is stored in the entity.
     */
    private Switch subUrlSwitch ;

    private EditText subRegxInput ;

    private EditText replaceInput ;

    private ImageView commitView ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regx_creater);
        findViewById(R.id.back).setOnClickListener((view)->{
            onBackClick(view);
        });
        engineInput = findViewById(R.id.engine);
        domainInput = findViewById(R.id.domain);
        linkInput = findViewById(R.id.link);
        regxInput = findViewById(R.id.regx);
        titleIndexInput = findViewById(R.id.titleIndex);
        timeIndexInput = findViewById(R.id.timeIndex);
        sizeIndexInput = findViewById(R.id.sizeIndex);
        linkIndexInput = findViewById(R.id.linkIndex);
        subUrlSwitch = findViewById(R.id.isSubUrl);
        subRegxInput = findViewById(R.id.subRegx);
        replaceInput = findViewById(R.id.replace);
        commitView = findViewById(R.id.commit);
        commitView.setOnClickListener((view)->{
            showActionDialog(view);
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    private void showActionDialog(View view){
        ActionSheet actionSheet = new ActionSheet(this);
        actionSheet.addItem("保存搜索源").addItem("测试搜索源").
            setOnItemClickListener((idx)->{
                onActionSelected(idx);
            }).dialog.show();
    }

    /**
     * A fresh entity is built from the current field values, and its JSON is copied with no clip
     * label.
     */
    private void copyEngineJson(DialogInterface dialog, int which){
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        assert cmb != null;
        cmb.setPrimaryClip(ClipData.newPlainText(null, buildEntity().getJsonString()));
        showMessage("已复制搜索源");
    }

    /**
     * An empty keyword stops here with a message, before any dialog or search.
     */
    private void startEngineTest(String keyword){
        if(TextUtils.isEmpty(keyword)) {
            showMessage("请输入搜索关键词");
            return;
        }
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.title("引擎测试");
        loadingDialog.subTitle("测试中,请稍候...");
        loadingDialog.show();
        SiteSearcher searcher = new SiteSearcher();
        searcher.rule = buildEntity();
        SiteSearcher pageSearcher = searcher.withKeyWordAndPage(keyword, 1);
        // The callback closes the loading dialog before showing results.
        pageSearcher.callback = (entity, list)->{
            showTestResult(loadingDialog, entity, list);
        };
        pageSearcher.startSearch();
    }

    /**
     * Example: two results become two rows with indexes 0 and 1, each with its title on top and
     * its link as the subtitle.
     */
    private void showTestResult(LoadingDialog dialog, RegxEntity entity , List<SearchItemEntity> list){
        dialog.dismiss();
        List<FileBean> files = new ArrayList<>();
        for(int i = 0; i < list.size(); i++){
            FileBean fileBean = new FileBean();
            fileBean.setIndex(i);
            fileBean.setTitle(list.get(i).getTitle());
            fileBean.setSubTitle(list.get(i).getLink());
            files.add(fileBean);
        }
        new FileDialog(this).files(files).title("测试结果").
                positiveButton("确定", (dialogInterface, i)->{
                    noOpDialogClick(dialogInterface, i);
                }).show();
    }

    /**
     * The index fields are checked as whole numbers before this runs. If a field still fails, the
     * error is printed and the entity is returned with only the fields set before that point.
     */
    private RegxEntity buildEntity(){
        // If the RegxEntity constructor itself throws, this stays null and null is returned.
        RegxEntity entity = null;
        try{
            entity = new RegxEntity();
            entity.setEngine(engineInput.getText().toString().trim());
            entity.setDomain(domainInput.getText().toString().trim());
            entity.setRegx(regxInput.getText().toString().trim());
            entity.setLink(linkInput.getText().toString().trim());
            entity.setTitleIndex(Integer.parseInt(titleIndexInput.getText().toString().trim()));
            entity.setTimeIndex(Integer.parseInt(timeIndexInput.getText().toString().trim()));
            entity.setSizeIndex(Integer.parseInt(sizeIndexInput.getText().toString().trim()));
            entity.setLinkIndex(Integer.parseInt(linkIndexInput.getText().toString().trim()));
            entity.setSubUrl(subUrlSwitch.isChecked());
            // When the field is empty, a default pattern is used. Text made only of spaces passes
            // the empty check and is stored trimmed to an empty string.
            entity.setSubRegx(TextUtils.isEmpty(subRegxInput.getText()) ? "(magnet:\\?xt=urn:btih:[a-zA-Z0-9]{40})" : subRegxInput.getText().toString().trim());
            entity.setDate(CommonUtils.getCurrentDate());
            // The tag-stripping pattern always comes first. Example: input "a,b" gives
            // "<.*?>,a,b", which splits into ["<.*?>", "a", "b"]. Empty input gives "<.*?>,",
            // which splits into ["<.*?>"] because String.split drops trailing empty strings.
            entity.setReplace(Arrays.asList(("<.*?>,"+replaceInput.getText().toString().trim()).split(",")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Text made only of spaces still counts as present.
     */
    private static boolean hasText(EditText editText){
        return !TextUtils.isEmpty(editText.getText());
    }

    /**
     * Does nothing, so the button only closes the results dialog.
     */
    private static void noOpDialogClick(DialogInterface dialog, int which){

    }

    /**
     * Does nothing, so the AlertDialog's confirm button just dismisses it.
     */
    private static void noOpDialogConfirm(DialogInterface dialog, int which){

    }
    /**
     * Both actions run the same checks in the same order, and the first empty field stops with a
     * message. An index field that is empty or not a whole number stops the same way. A sub-rule
     * is required only when the switch is on.
     */
    private void onActionSelected(int idx){
        // Index 0 is the first action-sheet item, which shows the JSON, and 1 is the second, which
        // runs a test. Any other index is ignored.
        switch (idx){
            case 0:{
                if(hasText(engineInput) == false){
                    showMessage("请输入搜索源名称");
                    // Each break here leaves the switch, so no later check and no dialog runs.
                    break;
                }

                if(hasText(domainInput) == false){
                    showMessage("请输入搜索源域名");
                    break;
                }

                if(hasText(linkInput) == false){
                    showMessage("请输入搜索链接");
                    break;
                }

                if(hasText(regxInput) == false){
                    showMessage("请输入匹配规则");
                    break;
                }

                if(CommonUtils.isIndex(titleIndexInput) == false){
                    showMessage("请输入标题索引");
                    break;
                }

                if(CommonUtils.isIndex(timeIndexInput) == false){
                    showMessage("请输入信息1索引");
                    break;
                }

                if(CommonUtils.isIndex(sizeIndexInput) == false){
                    showMessage("请输入信息2索引");
                    break;
                }

                if(CommonUtils.isIndex(linkIndexInput) == false){
                    showMessage("请输入资源链接索引");
                    break;
                }
                if(subUrlSwitch.isChecked() && hasText(subRegxInput) == false){
                    showMessage("请输入二级页面资源匹配规则 必须包含子匹配");
                    break;
                }
                // buildEntity is called again here and also on copy, so the copied JSON reflects
                // any edits made in between.
                new AlertDialog.Builder(this).setTitle("生成引擎链接").setMessage(buildEntity().getJsonString()).setPositiveButton("确定", (dialog, which)->{
                    noOpDialogConfirm(dialog,which);
                }).setNegativeButton("复制", (dialog, which)->{
                    copyEngineJson(dialog, which);
                }).show();
            } break;
            case 1:{
                if(hasText(engineInput) == false){
                    showMessage("请输入搜索源名称");
                    break;
                }

                if(hasText(domainInput) == false){
                    showMessage("请输入搜索源域名");
                    break;
                }

                if(hasText(linkInput) == false){
                    showMessage("请输入搜索链接");
                    break;
                }

                if(hasText(regxInput) == false){
                    showMessage("请输入匹配规则");
                    break;
                }

                if(CommonUtils.isIndex(titleIndexInput) == false){
                    showMessage("请输入标题索引");
                    break;
                }

                if(CommonUtils.isIndex(timeIndexInput) == false){
                    showMessage("请输入信息1索引");
                    break;
                }

                if(CommonUtils.isIndex(sizeIndexInput) == false){
                    showMessage("请输入信息2索引");
                    break;
                }

                if(CommonUtils.isIndex(linkIndexInput) == false){
                    showMessage("请输入资源链接索引");
                    break;
                }

                if(subUrlSwitch.isChecked() && hasText(subRegxInput) == false){
                    showMessage("请输入二级页面资源匹配规则 必须包含子匹配");
                    break;
                }
                // The keyword dialog hands its text to startEngineTest, which rejects an empty
                // keyword.
                new InputDialog(this).title("引擎测试").hint("输入关键词...").positiveButton("确定",(keyword)->{
                    startEngineTest(keyword);
                }).show();
            } break;
            default: break;
        }
    }
}
