/*
 * Runs the search screen. A floating search bar shows stored history while it has focus, fetches
 * up to six remote suggestions as the user types, and on submit starts one SiteSearcher for each
 * rule whose status is not '0'. Each searcher reports to onEngineResult, which counts pending
 * searches down to hide the progress bar and adds a SearchFragment tab for each rule that returned
 * items. A generation counter drops results from searches that a newer one replaced. The menu
 * opens rule management, wipes stored data, opens a download link, clears history or resets two
 * saved preferences.
 */
package com.wellavia.bizhi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.walixiwa.floatingsearchview.FloatingSearchView;
import com.walixiwa.floatingsearchview.suggestions.model.SearchSuggestion;
import com.walixiwa.sharedata.ShareData;
import com.wellavia.bizhi.R;
import com.wellavia.bizhi.ad.chuanshanjia.TtBannerAd;
import com.wellavia.bizhi.adapter.MainPagerAdapter;
import com.wellavia.bizhi.entity.MyRegxEntity;
import com.wellavia.bizhi.entity.RegxEntity;
import com.wellavia.bizhi.entity.SearchItemEntity;
import com.wellavia.bizhi.entity.search.HistorySuggestion;
import com.wellavia.bizhi.fragment.SearchFragment;
import com.wellavia.bizhi.util.CommonUtils;
import com.wellavia.bizhi.util.HttpUtils;
import com.wellavia.bizhi.util.RegxDao;
import com.wellavia.bizhi.util.ShareDbHelper;
import com.wellavia.bizhi.util.SiteSearcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity
        extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {

    FloatingSearchView searchView;
    private ViewPager viewPager;
    MainPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    ProgressBar progressBar;
    TtBannerAd bannerAd;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast.
     */
    private long lastBackPressTime;

    /**
     * One list reused for remote suggestions: fetchSuggestions clears it on every query change and
     * onSuggestionsLoaded refills it.
     */
    private List<HistorySuggestion> suggestions = new ArrayList<HistorySuggestion>();
    /**
     * Latest query text, which the suggestion callback compares against before using a reply.
     */
    private String suggestQuery;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        try {
            // AppBarLayout reports 0 when fully expanded and negative values as it collapses, so
            // the floating bar slides up by the same amount.
            searchView.setTranslationY(verticalOffset);
        } catch (Exception e) {
            // Ignore
        }

    }

    @Override
    public void onBackPressed() {
        if (!searchView.setSearchFocused(false)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppBarLayout appBarLayout = findViewById(R.id.appbar_main);
        appBarLayout.addOnOffsetChangedListener(this);
        progressBar = findViewById(R.id.loading);
        searchView = findViewById(R.id.floating_search_view);
        searchView.setViewTextColor(R.color.clear_btn_color);
        searchView.setShowMoveUpSuggestion(true);
        searchView.setSearchFocusable(true);
        searchView.setSearchFocused(true);
        searchView.setOnQueryChangeListener((oldQuery, newQuery)-> {
            fetchSuggestions(oldQuery, newQuery);
        });
        searchView.swapSuggestions(suggestions);
        searchView.setOnFocusChangeListener(new FloatingSearchView.OnFocusChangeListener() {
            @Override
            public final void onFocus() {
                //搜索View获取焦点回调
                List<HistorySuggestion> data = new ArrayList<HistorySuggestion>();
                // History keywords are stored under the "history" group with the keyword as both
                // key and value, so getKey() yields the keyword.
                List<ShareData.DataModel> list = ShareData.Companion.getInstance().get("history");
                for (int i = 0; i < list.size(); i++) {
                    data.add(new HistorySuggestion(list.get(i).getKey(), R.drawable.ic_clear_black_24dp));
                }
                searchView.swapSuggestions(data);
                // While history is shown, the right icon deletes that entry. onSuggestionsLoaded
                // later replaces this listener.
                searchView.setOnRightIconClickListener((searchSuggestion)->{
                    //点击右侧图标回调
                    ShareData.Companion.getInstance().delete(searchSuggestion.getBody(), "history");

                    // The list is read back from the store after the delete so that the view shows
                    // exactly what remains.
                    List<HistorySuggestion> remaining = new ArrayList<HistorySuggestion>();
                    List<ShareData.DataModel> remainingHistory = ShareData.Companion.getInstance().get("history");
                    for (int i = 0; i < remainingHistory.size(); i++) {
                        remaining.add(new HistorySuggestion(remainingHistory.get(i).getKey(), R.drawable.ic_clear_black_24dp));
                    }
                    searchView.swapSuggestions(remaining);
                });


            }

            @Override
            public final void onFocusCleared() {
                searchView.clearSuggestions();
            }
        });
        searchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public final void onSuggestionClicked(SearchSuggestion searchSuggestion) {
                searchView.setSearchText(searchSuggestion.getBody());
                searchView.clearSuggestions();
                searchView.clearSearchFocus();
                String keyword = searchSuggestion.getBody();
                if (!TextUtils.isEmpty(keyword)){
                    // Empty keywords are never saved to history.
                    ShareData.Companion.getInstance().put(keyword, keyword, "history");
                }
                progressBar.setVisibility(View.VISIBLE);
                // Old tabs are removed first, so after this search only rules that return items
                // get a tab.
                pagerAdapter.removeAllFragments();
                List<MyRegxEntity> regxEntities = RegxDao.queryRegxers(null, "WHERE status <> '0'");
                // This is reset to the number of rules, and each callback counts it down. With no
                // matching rules no callback runs, so the progress bar is hidden here.
                pendingSearchCount = regxEntities.size();
                if (pendingSearchCount == 0) progressBar.setVisibility(View.GONE);
                // Callbacks of an earlier search are dropped.
                int generation = ++searchGeneration;
                for (int i = 0; i < regxEntities.size(); ++i) {
                    SiteSearcher searcher = new SiteSearcher();
                    searcher.rule = regxEntities.get(i);
                    // The callback is set on the searcher that withKeyWordAndPage returns, and
                    // that searcher is the one started, for page 1.
                    SiteSearcher pageSearcher = searcher.withKeyWordAndPage(keyword, 1);
                    pageSearcher.callback = (regxEntity, list) -> {
                        if (generation == searchGeneration) onEngineResult(keyword, regxEntity, list);
                    };
                    pageSearcher.startSearch();
                }
            }

            @Override
            public final void onSearchAction(String s) {
                if (!TextUtils.isEmpty(s)){
                    ShareData.Companion.getInstance().put(s, s, "history");
                }
                // This repeats the suggestion-click path with the typed text. The only difference
                // is that it also reloads the banner at the end.
                progressBar.setVisibility(View.VISIBLE);
                pagerAdapter.removeAllFragments();
                List<MyRegxEntity> regxEntities = RegxDao.queryRegxers(null, "WHERE status <> '0'");
                pendingSearchCount = regxEntities.size();
                if (pendingSearchCount == 0) progressBar.setVisibility(View.GONE);
                int generation = ++searchGeneration;
                for (int i = 0; i < regxEntities.size(); ++i) {
                    SiteSearcher searcher = new SiteSearcher();
                    searcher.rule = regxEntities.get(i);
                    SiteSearcher pageSearcher = searcher.withKeyWordAndPage(s, 1);
                    pageSearcher.callback = (regxEntity, list) -> {
                        if (generation == searchGeneration) onEngineResult(s, regxEntity, list);
                    };
                    pageSearcher.startSearch();
                }

                bannerAd.loadAd();
            }
        });
        searchView.setOnMenuItemClickListener((item-> {
            handleMenuItem(item);
        }));

        viewPager = findViewById(R.id.viewPager);
        // Keeps up to ten pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        viewPager.setOffscreenPageLimit(10);

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // Before any search, each active rule gets a tab with a null result list. The rule's name
        // goes into the keyword slot, and the RegxEntity is built from the stored link rule.
        pagerAdapter.removeAllFragments();
        List<MyRegxEntity> regxEntities = RegxDao.queryRegxers(null, "WHERE status <> '0'");
        for (int i = 0; i < regxEntities.size(); ++i) {
            searchWithEngine(regxEntities.get(i).getRegxerName(), new RegxEntity().initWithLinkRegxer(regxEntities.get(i).getRegxer()), null);
        }

        FrameLayout adContainer = findViewById(R.id.banner_container);
        bannerAd = new TtBannerAd(this, adContainer);
        bannerAd.loadAd();
    }

    /**
     * The shown suggestions are cleared on every change, so an empty query leaves the list empty.
     */
    private void fetchSuggestions(String oldQuery, String newQuery) {
        suggestions.clear();
        searchView.swapSuggestions(suggestions);
        suggestQuery = newQuery;
        if (!TextUtils.isEmpty(newQuery)) {
            // The query is URL-encoded before it is appended to the request. An answer for an
            // earlier query is dropped.
            HttpUtils.getWithCache("https://video.360kan.com/suggest.php?&fmt=jsonp&ac=richsug&kw=" + CommonUtils.urlEncode(newQuery),
                    (success, data)-> {
                        // Example: the user types "ab" and then "abc". The reply for "ab" arrives
                        // after suggestQuery has become "abc", so it is ignored.
                        if (newQuery.equals(suggestQuery)) onSuggestionsLoaded(success, data);
                    });
        }
    }

    /**
     * A failed request does nothing. A reply that does not parse is only printed.
     */
    private void onSuggestionsLoaded(boolean success, String data) {
        if (success) {
            try {
                // The response is JSONP, strip the callback wrapper before parsing
                JSONArray sugs = new JSONObject(data.replace("callback(", "").
                        replace(");", "")).
                        getJSONObject("data").
                        getJSONArray("suglist");
                // The loop walks the whole array but adds only indexes 0 through 5, so at most six
                // suggestions are shown.
                for (int i = 0; i < sugs.length(); ++i) {
                    if (i < 6) {
                        suggestions.add(new HistorySuggestion(sugs.
                                getJSONObject(i).
                                getString("word"), R.drawable.ic_call_made_black_24dp));
                    }
                }

                // If focus has left the bar, the list is filled but not shown.
                if (searchView.isSearchBarFocused()) {
                    searchView.swapSuggestions(suggestions);
                }
                // On remote suggestions the right icon puts that text into the query, which
                // replaces the history-delete listener set in onFocus.
                searchView.setOnRightIconClickListener((searchSuggestion)->{
                    applySuggestion(searchSuggestion);
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void applySuggestion(SearchSuggestion suggestion){
        searchView.setQueryText(suggestion.getBody());
    }

    private void handleMenuItem(MenuItem item) {
            if (item.getItemId() == R.id.manager) {
                Intent intent = new Intent(MainActivity.this, RegxManagerActivity.class);
                startActivity(intent);
            }else if(item.getItemId() == R.id.clear){
                if (RegxDao.database != null) {
                    // Removes every stored rule.
                    RegxDao.database.execSQL("delete from regxer");
                }
                // getInstance is called before the static database field is read.
                ShareDbHelper.getInstance(MainActivity.this);
                if (ShareDbHelper.database != null) {
                    ShareDbHelper.database.execSQL("delete from share");
                }
                Toast.makeText(this,"清除完成",Toast.LENGTH_SHORT).show();
                // The activity closes after the wipe.
                finish();
            }else if(item.getItemId() == R.id.downurl){
                Intent action = new Intent();
                action.setData(Uri.parse(CommonUtils.downUrl));
                action.setAction("android.intent.action.VIEW");
                startActivity(action);
            }else if(item.getItemId() == R.id.history){
                ShareData.Companion.getInstance().clear("history");
            }else if(item.getItemId() == R.id.item_down){
                // Both preferences are reset to empty strings rather than removed.
                CommonUtils.putPref(this, "set_down_page", "");
                CommonUtils.putPref(this, "set_down_pageindex", "");
            }

    }

    /**
     * Adds one tab whose title is the rule's engine name.
     */
    private void searchWithEngine(String keyword, RegxEntity regxEntity , List<SearchItemEntity> list){
        pagerAdapter.addFragment(regxEntity.getEngine(), new SearchFragment(keyword, regxEntity, list));
    }

    /**
     * Number of searches in the current run that have not yet reported. Only callbacks whose
     * generation matches searchGeneration decrement it.
     */
    int pendingSearchCount = 0;
    int searchGeneration = 0;
    /**
     * Example: with three rules the count goes 3, 2, 1, 0, and the bar is hidden on the third
     * report. A rule that returns an empty list still counts down but adds no tab.
     */
    void onEngineResult(String keyword, RegxEntity regxEntity , List list){
        pendingSearchCount --;
        if(pendingSearchCount <= 0){
            progressBar.setVisibility(View.GONE);
        }
        if(list.size() > 0){
            searchWithEngine(keyword, regxEntity, list);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the search bar has focus, back only drops that focus (see onBackPressed).
            if (searchView.setSearchFocused(false)) {
                return true;
            }
            // Example: the first press at time t stores t. A second press at t+1500 gives 1500 ≤
            // 2000 and exits, while a press at t+2500 shows the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                try {
                    // The home screen is brought up before the process is killed.
                    Intent toDesktop = new Intent(Intent.ACTION_MAIN);
                    toDesktop.addCategory(Intent.CATEGORY_HOME);
                    toDesktop.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(toDesktop);
                    Process.killProcess(Process.myPid());
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The back key is consumed here, whether the press drops focus, shows the toast or exits.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner may never have been created, so it is checked before it is released.
        if(bannerAd != null){
            bannerAd.destroy();
        }
    }
}
