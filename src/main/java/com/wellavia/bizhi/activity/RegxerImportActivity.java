/*
 * Edits a search source rule passed as text in the "regxer" intent extra, then saves it through
 * RegxDao or test-runs it. onCreate parses the extra into a RegxEntity and fills the form, and the
 * commit button opens an action sheet whose choice goes to submit. Both choices validate the form
 * in the same order. Saving builds an entity with buildRegxEntity and updates or inserts it by
 * engine name, while testing asks for a keyword and hands it to testEngine, which searches page 1
 * and lists the results. The widget and entity fields are set only in onCreate.
 */
package com.wellavia.bizhi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import com.example.snackdialog.FileDialog;
import com.example.snackdialog.InputDialog;
import com.example.snackdialog.LoadingDialog;
import com.example.snackdialog.bean.FileBean;
import com.wellavia.bizhi.R;
import com.wellavia.bizhi.entity.RegxEntity;
import com.wellavia.bizhi.entity.SearchItemEntity;
import com.wellavia.bizhi.util.CommonUtils;
import com.wellavia.bizhi.util.RegxDao;
import com.wellavia.bizhi.util.SiteSearcher;
import com.wellavia.bizhi.widget.ActionSheet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegxerImportActivity extends BaseActivity {

  /**
   * One form field per RegxEntity property; replaceInput holds the replace list as comma-separated
   * text.
   */
  private EditText engineInput, domainInput, linkInput, regxInput, titleIndexInput, timeIndexInput, sizeIndexInput,
      linkIndexInput, subRegxInput, replaceInput;
  private Switch subUrlSwitch;
  private ImageView commitButton;

  private String linkRegxer;
  private RegxEntity regxEntity;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_regxer_import);
    linkRegxer = getIntent().getStringExtra("regxer");
    // Without the extra, onCreate returns right after setting the layout, so no listeners are
    // attached and every widget field stays null.
    if (linkRegxer == null) return;
    // Whitespace around the extra is trimmed before initWithLinkRegxer parses it.
    regxEntity = new RegxEntity().initWithLinkRegxer(linkRegxer.trim());
    findViewById(R.id.back).setOnClickListener(this::onBackClick);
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
    commitButton = findViewById(R.id.commit);
    // If any getter or setText throws, the rest of the form stays as the layout left it, but the
    // commit listener below is still attached.
    try {
      engineInput.setText(regxEntity.getEngine());
      domainInput.setText(regxEntity.getDomain());
      linkInput.setText(regxEntity.getLink());
      regxInput.setText(regxEntity.getRegx());
      // Indexes are written as decimal text, the form that submit's isIndex checks and
      // buildRegxEntity's parseInt read back.
      timeIndexInput.setText(Integer.toString(regxEntity.getTimeIndex()));
      sizeIndexInput.setText(Integer.toString(regxEntity.getSizeIndex()));
      linkIndexInput.setText(Integer.toString(regxEntity.getLinkIndex()));
      titleIndexInput.setText(Integer.toString(regxEntity.getTitleIndex()));
      subUrlSwitch.setChecked(regxEntity.isSubUrl());
      // The sub-rule field is filled only in sub-URL mode; otherwise it keeps what the layout
      // gives it, and if that is empty buildRegxEntity later uses its default pattern.
      if (regxEntity.isSubUrl()) {
        subRegxInput.setText(regxEntity.getSubRegx());
      }
      // Each entry is followed by a comma, so [a, b] shows as "a,b,"; String.split drops the
      // trailing empty piece, so buildRegxEntity reads it back as [a, b].
      if (regxEntity.getReplace() != null) {
        StringBuilder replaceBuilder = new StringBuilder();
        List<String> replaces = regxEntity.getReplace();
        for (int i = 0; i < replaces.size(); i++) {
          replaceBuilder.append(replaces.get(i)).append(",");
        }
        replaceInput.setText(replaceBuilder.toString());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    commitButton.setOnClickListener(this::onCommitClick);
  }

  private void onBackClick(View v) { finish(); }

  private void onCommitClick(View v) {
    // submit treats position 0 as save and 1 as test, matching the order the items are added here.
    new ActionSheet(this).addItem("保存搜索源")
        .addItem("测试搜索源")
        .setOnItemClickListener(this::submit)
        .dialog.show();
  }

  private static void onResultConfirm(DialogInterface dialog, int which) {

  }

  /**
   * Both completion dialogs close the screen once the user confirms.
   */
  private void onUpdateDone(DialogInterface dialog, int which) {
    finish();
  }

  private void onImportDone(DialogInterface dialog, int which) {
    finish();
  }

  /**
   * An empty keyword only shows a message. Otherwise the form is rebuilt into a fresh rule and
   * page 1 is searched with it, while the loading dialog stays up until showTestResult dismisses
   * it.
   */
  private void testEngine(String keyWord) {
    if (TextUtils.isEmpty(keyWord)) {
      showMessage("请输入搜索关键词");
      return;
    }
    LoadingDialog dialog = new LoadingDialog(this);
    dialog.title("引擎测试");
    dialog.subTitle("测试中,请稍候...");
    dialog.show();
    SiteSearcher siteSearcher = new SiteSearcher();
    siteSearcher.rule = buildRegxEntity();
    SiteSearcher pagedSearcher = siteSearcher.withKeyWordAndPage(keyWord, 1);
    pagedSearcher.callback = (rule, results) -> showTestResult(dialog, rule, results);
    pagedSearcher.startSearch();
  }

  /**
   * Result i becomes entry i, titled with the result title and showing its link below; no results
   * gives an empty list.
   */
  private void showTestResult(LoadingDialog dialog, RegxEntity regxEntity, List<SearchItemEntity> entities) {
    dialog.dismiss();
    List<FileBean> files = new ArrayList<>();
    for (int i = 0; i < entities.size(); i++) {
      FileBean fileBean = new FileBean();
      fileBean.setIndex(i);
      fileBean.setTitle(entities.get(i).getTitle());
      fileBean.setSubTitle(entities.get(i).getLink());
      files.add(fileBean);
    }
    new FileDialog(this).files(files).title("测试结果").positiveButton("确定", RegxerImportActivity::onResultConfirm).show();
  }

  /**
   * Indexes are parsed with parseInt; submit checks them as whole numbers first. Any failure is
   * printed, and the entity is returned with every field from that one onward left unset.
   */
  private RegxEntity buildRegxEntity() {
    RegxEntity entity = null;
    try {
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
      // An empty sub-rule field falls back to a pattern capturing a magnet link with a
      // 40-character alphanumeric hash; this default is stored even when sub-URL mode is off.
      entity.setSubRegx(TextUtils.isEmpty(subRegxInput.getText()) ? "(magnet:\\?xt=urn:btih:[a-zA-Z0-9]{40})" :
          subRegxInput.getText().toString().trim());
      // The date is reset to today on every build, so a saved rule always carries the day it was
      // saved.
      entity.setDate(CommonUtils.getCurrentDate());
      // A filled field is split on commas, so "a,b" gives [a, b]. An empty field gives "<.*?>,",
      // which splits to the single pattern <.*?>, matching anything between angle brackets, as the
      // default replace list.
      if (isFilled(replaceInput)) {
        entity.setReplace(Arrays.asList(replaceInput.getText().toString().trim().split(",")));
      } else entity.setReplace(Arrays.asList(("<.*?>," + replaceInput.getText().toString().trim()).split(","))); //empty for default
    } catch (Exception e) { e.printStackTrace(); }
    // Returns null only if the RegxEntity constructor itself throws.
    return entity;
  }

  private static boolean isFilled(EditText editText) {
    return !TextUtils.isEmpty(editText.getText());
  }

  /**
   * Both actions check the same required fields in the same order and stop at the first empty one.
   * An index field that is empty or not a whole number stops the same way.
   */
  private void submit(int pos) {
    switch (pos) {
        // Saving uses the engine name as the database key, so an existing source with the same
        // name is overwritten, not duplicated.
        case 0:
            if (!isFilled(engineInput)) {
                showMessage("请输入搜索源名称");
                return;
            }
            if (!isFilled(domainInput)) {
                showMessage("请输入搜索源域名");
                return;
            }
            if (!isFilled(linkInput)) {
                showMessage("请输入搜索链接");
                return;
            }
            if (!isFilled(regxInput)) {
                showMessage("请输入匹配规则");
                return;
            }
            if (!CommonUtils.isIndex(titleIndexInput)) {
                showMessage("请输入标题索引");
                return;
            }
            if (!CommonUtils.isIndex(timeIndexInput)) {
                showMessage("请输入信息1索引");
                return;
            }
            if (!CommonUtils.isIndex(sizeIndexInput)) {
                showMessage("请输入信息2索引");
                return;
            }
            if (!CommonUtils.isIndex(linkIndexInput)) {
                showMessage("请输入资源链接索引");
                return;
            }
            // The sub-rule is required only in sub-URL mode; when the switch is off, an empty
            // field passes and buildRegxEntity supplies its default.
            if (subUrlSwitch.isChecked()) {
                if (!isFilled(subRegxInput)) {
                    showMessage("请输入二级页面资源匹配规则 必须包含子匹配");
                    return;
                }
            }
            RegxEntity entity = buildRegxEntity();
            if (RegxDao.getInstance().regxerExists(entity.getEngine())) {
                RegxDao.getInstance().updateRegxer(entity.getEngine(), entity.getJsonString());
                new AlertDialog.Builder(this).setTitle("提示")
                        .setMessage("搜索源已更新,你可以在搜索源管理查看导入的搜索源")
                        .setPositiveButton("完成", this::onUpdateDone)
                        .show();
            } else {
                // add new item to database
                RegxDao.getInstance().insertRegxer(entity.getEngine(), "0", entity.getJsonString(), "1");
                new AlertDialog.Builder(this).setTitle("提示")
                        .setMessage("搜索源已导入,你可以在搜索源管理查看导入的搜索源")
                        .setPositiveButton("完成", this::onImportDone)
                        .show();
            }
            break;
        // Testing runs the same checks but saves nothing; the keyword dialog hands its text to
        // testEngine.
        case 1:
            if (!isFilled(engineInput)) {
                showMessage("请输入搜索源名称");
                return;
            }
            if (!isFilled(domainInput)) {
                showMessage("请输入搜索源域名");
                return;
            }
            if (!isFilled(linkInput)) {
                showMessage("请输入搜索链接");
                return;
            }
            if (!isFilled(regxInput)) {
                showMessage("请输入匹配规则");
                return;
            }
            if (!CommonUtils.isIndex(titleIndexInput)) {
                showMessage("请输入标题索引");
                return;
            }
            if (!CommonUtils.isIndex(timeIndexInput)) {
                showMessage("请输入信息1索引");
                return;
            }
            if (!CommonUtils.isIndex(sizeIndexInput)) {
                showMessage("请输入信息2索引");
                return;
            }
            if (!CommonUtils.isIndex(linkIndexInput)) {
                showMessage("请输入资源链接索引");
                return;
            }
            if (subUrlSwitch.isChecked()) {
                if (!isFilled(subRegxInput)) {
                    showMessage("请输入二级页面资源匹配规则 必须包含子匹配");
                    return;
                }
            }
            new InputDialog(this).title("引擎测试")
                    .hint("输入关键词...")
                    .positiveButton("确定", this::testEngine)
                    .show();
    }
  }
}
