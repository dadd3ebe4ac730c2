/*
 * Shows one search site's results for a keyword in a paged list and turns a tapped result into
 * resource links with actions. LazyFragment drives it: createContentView inflates the layout, and
 * onLazyLoad binds the list to the results list and wires refresh and load-more. Both of these go
 * through search() and SiteSearcher, which calls back into onSearchLoaded. A tap either uses the
 * result's link directly or fetches its page and applies the rule's second regex. showLinks then
 * opens an action sheet for one link or a picker for several, and each menu handler maps item
 * positions back to actions.
 */
package com.wellavia.bizhi.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.snackdialog.FileDialog;
import com.example.snackdialog.LoadingDialog;
import com.example.snackdialog.bean.FileBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.wellavia.bizhi.R;
import com.wellavia.bizhi.adapter.SearchResultAdapter;
import com.wellavia.bizhi.entity.RegxEntity;
import com.wellavia.bizhi.entity.SearchItemEntity;
import com.wellavia.bizhi.util.CommonUtils;
import com.wellavia.bizhi.util.FileTypeUtil;
import com.wellavia.bizhi.util.HttpUtils;
import com.wellavia.bizhi.util.SiteSearcher;
import com.wellavia.bizhi.widget.ActionSheet;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("ValidFragment")
public final class SearchFragment extends LazyFragment {
    /**
     * Set only in createContentView, so the adapter and the dialogs can run only after the view is
     * created.
     */
    private Context context;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SearchResultAdapter adapter;
    private View emptyView;
    /**
     * The same list the adapter displays: refresh clears it and load-more appends to it in place,
     * each followed by notifyDataSetChanged.
     */
    private List<SearchItemEntity> results = new ArrayList<>();
    private String keyword;
    /**
     * Starts at 1. Refresh resets it to 1 and each load-more adds one, so two load-mores after a
     * refresh request page 3.
     */
    private int page = 1;
    private RegxEntity regxEntity;
    private View rootView;

    /**
     * initialSearchResults may be null; otherwise its entries are added to this fragment's own
     * list.
     */
    public SearchFragment(String keyword, RegxEntity regx, List<SearchItemEntity> initialSearchResults) {
        this.keyword = keyword;
        this.regxEntity = regx;
        if (initialSearchResults != null) this.results.addAll(initialSearchResults);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        //绑定视图
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        //获取上下文
        context = rootView.getContext();
        return rootView;
    }

    @Override
    protected final void onLazyLoad() {
        // Views are looked up here, not in createContentView, so they and the listeners below stay
        // unset until the first lazy load.
        emptyView = rootView.findViewById(R.id.emptyView);
        refreshLayout = rootView.findViewById(R.id.srl);
        recyclerView = rootView.findViewById(R.id.listView);
        adapter = new SearchResultAdapter(context, this.results);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((position, item) -> onItemClick(position, item));
        // Reflects only the initial results; onSearchLoaded does not change the empty view
        // afterwards.
        emptyView.setVisibility(this.results.size() == 0 ? View.VISIBLE : View.GONE);
        // Fewer than 5 initial results turn off load-more; for example, 3 results mean no more
        // data.
        refreshLayout.setNoMoreData(this.results.size() < 5);
        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMore(layout));
    }

    private void onItemClick(int position, SearchItemEntity item) {
        // Decides whether the result's link is a page to scan for resource links or is the
        // resource itself.
        if(regxEntity.isSubUrl()) {
            String url = item.getLink();
            LoadingDialog loading = new LoadingDialog(context);
            loading.title("获取资源链接");
            loading.subTitle("读取中,请稍候...");
            loading.show();
            // The loading dialog is passed along so the callback can dismiss it whatever the
            // outcome.
            HttpUtils.getWithoutCache(url, (boolean success, String pageSource)-> onPageFetched(loading, url, success, pageSource));
        } else {
            //直接使用搜索结果的URL
            List<String> links = new ArrayList<>();
            links.add(item.getLink());
            showLinks(links);
        }
    }

    /**
     * Clearing and notifying before the search removes the old rows while page 1 loads.
     */
    private void onRefresh(RefreshLayout layout) {
        //重置标志位
        page = 1;
        //重置结果列表
        results.clear();
        //刷新UI
        adapter.notifyDataSetChanged();
        //执行搜索
        search();
    }

    /**
     * The page is incremented before searching, so the request asks for the following page.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        //累加页值
        page = page + 1;

        //执行搜索
        search();
    }

    /**
     * Each request uses a new SiteSearcher. The rule is set before withKeyWordAndPage, and the
     * callback is set on the returned searcher before startSearch.
     */
    private void search() {
        //开始搜索当前页
        SiteSearcher searcher = new SiteSearcher();
        searcher.rule = regxEntity;
        SiteSearcher pageSearcher = searcher.withKeyWordAndPage(this.keyword,this.page);
        pageSearcher.callback = (regx, currentResults)-> onSearchLoaded(regx, currentResults);
        pageSearcher.startSearch();
    }

    /**
     * The same callback serves refresh and load-more, so both indicators are finished here. The
     * check looks only at this page: 4 items set no more data, while 5 or more keep load-more on.
     * Items are appended, so after a refresh they follow the cleared list.
     */
    private void onSearchLoaded(RegxEntity regx, List currentResults) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        //add结果
        refreshLayout.setNoMoreData((currentResults.size() < 5));
        results.addAll(currentResults);
        adapter.notifyDataSetChanged();
    }

    private void onPageFetched(LoadingDialog loading, String url, boolean success, String pageSource) {
        loading.dismiss();
        if (success) {
            List<String> resultLinks = new ArrayList<>();
            // The pattern must define capture group 1, because each match reads group(1); the
            // default pattern captures the whole magnet link.
            Pattern pattern = Pattern.compile(regxEntity.getSubRegx());
            Matcher matcher = pattern.matcher(pageSource);
            while (matcher.find()) {
                String link = matcher.group(1);
                // For this one engine the captured text gets the magnet prefix put in front of it.
                if (regxEntity.getEngine().equals("哈哈磁力")) {
                    link = "magnet:?xt=urn:btih:" + link;
                }
                // Skips repeats and keeps first-seen order, so matches A, B, A yield [A, B].
                if (resultLinks.contains(link)) continue;
                resultLinks.add(link);
            }


            // With no matches, the dialog offers a plain OK, a view of the raw page source, or
            // opening the page in a browser.
            if (resultLinks.size() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("匹配资源链接失败，请重试");
                builder.setPositiveButton("确定", (DialogInterface dialog, int which)-> onOkClick(dialog, which));
                builder.setNegativeButton("查看源码", (DialogInterface dialog, int which)-> showPageSource(pageSource, dialog, which));
                builder.setNeutralButton("查看原网页", (DialogInterface dialog, int which)-> openOriginalPage(url, dialog, which));
                builder.show();
            } else {
                showLinks(resultLinks);
            }

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage("获取资源链接失败，请重试");
            builder.show();
        }
    }

    private void showPageSource(String pageSource, DialogInterface dialog, int which) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("网页源码");
        builder.setMessage(pageSource);
        builder.setPositiveButton("确定", (DialogInterface dialog1, int which1)-> onDismissClick(dialog1, which1));
        builder.show();
    }

    private void openOriginalPage(String url, DialogInterface dialog, int which) {
        CommonUtils.openUrl(context, url);
    }

    private void showLinks(List<String> resultLinks) {
        if (resultLinks.size() == 1) {
            //单个链接直接显示菜单操作
            showLinkActions(resultLinks.get(0));
            return;
        }

        List<FileBean> files = new ArrayList<>();
        for (int i = 0; i < resultLinks.size(); i++) {
            FileBean file = new FileBean();
            // The title carries the link text that onLinkPicked passes to showLinkActions.
            file.setIndex(i);
            file.setTitle(resultLinks.get(i));
            file.setSubTitle("资源链接");
            files.add(file);
        }
        FileDialog fileDialog = new FileDialog(context);
        fileDialog.title("获取到的资源链接")
                .files(files)
                .itemClickListener(bean -> onLinkPicked(fileDialog, bean))
                .positiveButton("确定",  (DialogInterface dialog, int which)-> onConfirmClick(dialog, which))
                .show();
    }

    private void onLinkPicked(FileDialog fileDialog, FileBean bean) {
        fileDialog.dismiss();
        showLinkActions(bean.getTitle());
    }

    /**
     * The header shows the full link above the action menu.
     */
    private void showLinkActions(String link) {
        //判断是播放视频或下载资源
        View topView = View.inflate(context,R.layout.layout_dialog_header, null);
        TextView linkTextView = topView.findViewById(R.id.link);
        linkTextView.setText(link);

        ActionSheet sheet = new ActionSheet(context);
        sheet.dialog.setCustomTitle(topView);
        buildLinkMenu(link, sheet);
        sheet.dialog.show();
    }

    /**
     * Picks one of three menus in this order: an http link containing ".m3u8" (contains already
     * covers endsWith); an http link for which FileTypeUtil returns code 1; anything else. Each
     * handler's case numbers must follow the addItem order chosen here.
     */
    private void buildLinkMenu(String link, ActionSheet sheet) {
        if (link.toLowerCase().startsWith("http") && (link.toLowerCase().endsWith(".m3u8") || link.toLowerCase().contains(".m3u8"))) {
            sheet.addItem("播放视频");
            sheet.addItem("复制链接");
            sheet.addItem("分享链接");
            sheet.setOnItemClickListener(which -> handleM3u8Action(link, which));
        } else if (link.toLowerCase().startsWith("http") && FileTypeUtil.getFileTypeCode(link) == 1) {
            sheet.addItem("播放视频");
            sheet.addItem("在线预览");
            sheet.addItem("下载文件");
            sheet.addItem("复制链接");
            sheet.addItem("分享链接");
            sheet.setOnItemClickListener(which -> handleLinkAction(link, which));
        } else {
            sheet.addItem("在线预览");
            // Only this label depends on code 0; handleResourceAction calls openUrl for position 1
            // whichever label is shown.
            sheet.addItem(link.toLowerCase().startsWith("http") && FileTypeUtil.getFileTypeCode(link) == 0 ? "打开链接" : "下载文件");
            sheet.addItem("复制链接");
            sheet.addItem("分享链接");
            sheet.setOnItemClickListener(which -> handleResourceAction(link, which));
        }
    }

    /**
     * Positions follow the three items: 0 plays the video, 1 copies with a confirmation alert, 2
     * shares.
     */
    private void handleM3u8Action(String link, int operation) {
        switch (operation) {
            case 0:
                CommonUtils.openVideo(context, link);
                break;
            case 2:
                CommonUtils.shareText(context, link);
                break;
            case 1:
                CommonUtils.copyToClipboard(context, link);
                showAlert("已复制资源链接");
                break;
            default:
                break;
        }
    }

    /**
     * Position 0 plays the video, 1 (online preview) calls openMagnet, 2 (download) calls openUrl,
     * 3 copies with a confirmation alert, 4 shares.
     */
    private void handleLinkAction(String link, int operation) {
        switch (operation) {
            case 4:
                CommonUtils.shareText(context, link);
                break;
            case 3:
                CommonUtils.copyToClipboard(context, link);
                showAlert("已复制资源链接");
                break;
            case 0:
                CommonUtils.openVideo(context, link);
                 break;
            case 2:
                CommonUtils.openUrl(context, link);
                break;
            case 1:
                CommonUtils.openMagnet(context, link);
                break;
            default:
                break;
        }
    }

    /**
     * Position 0 (online preview) calls openMagnet, 1 calls openUrl, 2 copies with a confirmation
     * alert, 3 shares.
     */
    private void handleResourceAction(String link, int operation) {
        switch (operation) {
            case 3:
                CommonUtils.shareText(context, link);
                break;
            case 2:
                CommonUtils.copyToClipboard(context, link);
                showAlert("已复制资源链接");
                break;
            case 0:
                CommonUtils.openMagnet(context, link);
                 break;
            case 1:
                CommonUtils.openUrl(context, link);
                break;
            default:
                break;
        }
    }

    /**
     * These empty handlers let the buttons simply close their dialogs, since AlertDialog dismisses
     * itself after a button click.
     */
    private static void onConfirmClick(DialogInterface dialog, int which) {}

    private static void onDismissClick(DialogInterface dialog1, int which1) {}

    private static void onOkClick(DialogInterface dialog, int which) {}
}
