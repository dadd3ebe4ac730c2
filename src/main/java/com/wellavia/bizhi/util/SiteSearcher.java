/*
 * Runs one search against a site described by a RegxEntity rule and hands the parsed hits to a
 * SearchCallback on the handler's thread. Callers set rule and callback, call withKeyWordAndPage,
 * then startSearch, which fills the rule's link template and fetches the page through HttpUtils.
 * onResponse optionally decrypts the body and parses it on a new thread; parseResults appends
 * SearchItemEntity objects to the shared results list and posts message 1, and the Handler passes
 * that list through the internal ResultListener to callback. A rule without a link is instead
 * deleted from the regxer table.
 */
package com.wellavia.bizhi.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.wellavia.bizhi.entity.RegxEntity;
import com.wellavia.bizhi.entity.SearchItemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SiteSearcher {


    /** ======== data ======== **/
    List<SearchItemEntity> results = new ArrayList<>();

    /** ======== listener ======== **/
    ResultListener resultListener;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // resultListener stays null until onResponse has run.
            if (msg.what == 1 && resultListener != null) {
                // 确保只有在设置了监听器后才进行回调
                resultListener.onResults(results);
            }
        }
    };

    // 定义接口用于回调结果
    public interface ResultListener {
        void onResults(List<SearchItemEntity> results);
    }
    public RegxEntity rule;

    /**
     * Must be called before startSearch, since the link template's replace calls fail on a null
     * keyword.
     */
    public SiteSearcher withKeyWordAndPage(String keyWord, int page) {
        this.encodedKeyWord = CommonUtils.urlEncode(keyWord);
        this.page = page;
        return this;
    }

    public void startSearch() {
        // A rule with no link template cannot be searched, so its row is deleted by engine name
        // with type 0, and no callback fires.
        if (rule.getLink() == null) {
            String regxerNameToDelete = rule.getEngine();
            if (RegxDao.database != null) {
                String deleteSql = "delete from regxer where name = ? and type = '" + 0 + "'";
                RegxDao.database.execSQL(deleteSql, new Object[]{regxerNameToDelete});
            }
        } else {
            // 调用 HttpUtils 请求搜索页，并传递回调函数处理结果
            HttpUtils.getWithoutCache(rule.getLink().replace("%keyWords", encodedKeyWord).replace("%page", Integer.toString(page)), (success, response) -> {
                onResponse(success, response);
            });
        }

    }

    private String encodedKeyWord;
    private int page;

    /**
     * Wraps callback in a ResultListener for the Handler to reach, decrypts the body when the
     * rule's domain equals AppConfig.encryptedDomain, then parses off the calling thread.
     */
    private void onResponse(boolean success, String response) {

        ResultListener listener = new ResultListener() {
            @Override
            public void onResults(List<SearchItemEntity> entities) {
                callback.searchCallback(rule, entities);
            }
        };


        // 处理请求结果的逻辑
        if (rule.getDomain().equals(AppConfig.encryptedDomain)) {
            response = CommonUtils.decryptHex(response, CommonUtils.secretKey);
        }
        // 解析搜索结果页，并绑定数据
        resultListener = listener;
        // A separate effectively-final copy is needed because the lambda cannot capture the
        // reassigned parameter response.
        String pageSource = response;

        // 在子线程中解析结果
        new Thread(() -> {
            // 在子线程中处理结果
            parseResults(pageSource);

        }).start();
    }
    private void parseResults(String results) {
        // Each regex match is one hit; the rule's group indexes pick title, time, size and link,
        // with -1 marking an absent field.
        Pattern pattern = Pattern.compile(rule.getRegx());
        Matcher matcher = pattern.matcher(results);
        while (matcher.find()) {
            try {
                // 使用 Objects.requireNonNull 来确保非空，如果为空会抛出 NullPointerException
                String name = CommonUtils.decodeUnicodeEscapes(Objects.requireNonNull(matcher.group(rule.getTitleIndex())));
                String time = rule.getTimeIndex() != -1 ? matcher.group(rule.getTimeIndex()) : null;
                String size = rule.getSizeIndex() != -1 ? matcher.group(rule.getSizeIndex()) : null;

                String link = null;

                // Sub-URL rules prepend the domain to the captured path; one specific engine name
                // instead builds an api/json_info?hashes= query from the capture.
                if (rule.isSubUrl()) {
                    if (rule.getEngine().equals("哈哈磁力")) {
                        link = rule.getDomain() + "api/json_info?hashes=" + matcher.group(rule.getLinkIndex());
                    } else {
                        link = rule.getDomain() + matcher.group(rule.getLinkIndex());
                    }
                } else {
                    if (rule.getLinkIndex() != -1) {
                        link = matcher.group(rule.getLinkIndex());
                        if (rule.getDomain().equals(AppConfig.encryptedDomain)) {
                            link = CommonUtils.decodeUnicodeEscapes(link).replaceAll("\\\\", "");

                        }
                        if (link != null) {
                            // Anything not starting with http, ed2k, magnet, thunder or ftp is
                            // taken as a bare info hash, so abc123 becomes
                            // magnet:?xt=urn:btih:abc123.
                            if (!(link.startsWith("http") || link.startsWith("ed2k") || link.startsWith("magnet") || link.startsWith("thunder") || link.startsWith("ftp"))) {
                                link = "magnet:?xt=urn:btih:" + link;
                            }
                        } else {
                            link = "";
                        }

                    } else {
                        // Without a link group the link is fixed placeholder text, not null.
                        link = "无资源链接";
                    }
                }
                if (name != null) {
                    // 去除一些不可描述字符
                    for (int i = 0; i < rule.getReplace().size(); i++) {
                        name = name.trim().replaceAll(rule.getReplace().get(i), "");
                        if (rule.getDomain().equals(AppConfig.encryptedDomain)) {
                            name = CommonUtils.decodeUnicodeEscapes(name);
                        }
                        if (size != null) {
                            size = size.trim().replaceAll(rule.getReplace().get(i), "");
                        }
                        if (time != null) {
                            time = time.trim().replaceAll(rule.getReplace().get(i), "");
                        }
                    }

                    SearchItemEntity searchItemEntity = new SearchItemEntity();
                    searchItemEntity.setTitle(name.trim());
                    searchItemEntity.setTime(time);
                    searchItemEntity.setSize(size);
                    searchItemEntity.setLink(link);

                    // Appended on the worker thread; the Handler later reads the same list on its
                    // own thread.
                    this.results.add(searchItemEntity);
                }
            } catch (Exception e) {
                // 跳过无法解析的条目
            }
        }
        // 使用 Handler 将结果回到主线程
        handler.sendEmptyMessage(1);
    }

    public SearchCallback callback;

    public interface SearchCallback {
        void searchCallback(RegxEntity rule, List<SearchItemEntity> entities);
    }
}
