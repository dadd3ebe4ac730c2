/*
 * Each open loads pages 1 to 4 in a chain. requestPage fetches albumUrl + page + ".html", and
 * parsePage runs Jx_home.Jx_home_piclist, replaces or appends the shared pics list, then requests
 * the next page while page is below 4. Pull-to-refresh restarts the chain at page 1 and bumps
 * refreshCount so answers to older requests are dropped. Load-more then fetches page 5 onward, one
 * page at a time. The name, url and picurl extras supply the title, the page prefix and the cover
 * stored with a favorite through UserDaoPics.
 */
package com.wellavia.bizhi.view;

import android.os.Bundle;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.wellavia.bizhi.R;
import com.wellavia.bizhi.activity.BaseActivity;
import com.wellavia.bizhi.ad.chuanshanjia.TtAdManagerProvider;
import com.wellavia.bizhi.ad.chuanshanjia.TtBannerAd;
import com.wellavia.bizhi.adapter.First_Adapter;
import com.wellavia.bizhi.utils.HttpClient;
import com.wellavia.bizhi.utils.ImageViewerLauncher;
import com.wellavia.bizhi.jxson.Jx_home;
import com.wellavia.bizhi.jxson.Pic_datas;
import com.wellavia.library.shujuku.UserDaoPics;
import com.wellavia.library.shujuku.UserbeanPics;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.net.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Picture-set screen. It shows the set's thumbnails in a two-column grid, opens the image viewer
 * on tap, and toggles a favorite record matched by albumUrl.
 */
public class Activity_picdatas extends BaseActivity {



    private String albumTitle;
    private String albumUrl;

    private String coverUrl;

    /**
     * Mirrors whether a favorite row exists for albumUrl. favoriteId holds that row's id,
     * and -1 is treated as no row.
     */
    private boolean isFavorite;
    private int favoriteId;

    private SwipeRecyclerView recyclerView;

    private First_Adapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView favoriteView;
    private TtBannerAd bannerAd;

    private List<Pic_datas> pics=new ArrayList<>();


    /**
     * While true, each request bypasses any proxy and carries a date-based cache key; a parse
     * failure clears it and a later successful parse sets it again.
     */
    private boolean useDirectRequest=true;

    private int page=1; //页数
    private int refreshCount=0; // answers to requests made before the latest refresh are dropped

    //图片列表列表点击事件
    private  OnItemClickListener itemClickListener=new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // The viewer receives every tile's thumb address and the tapped index, so position
            // must match the order of pics.
            List<String> urlList = new ArrayList<>();
            for(Pic_datas picData:pics){
                urlList.add(picData.getThumb());
            }
            ImageViewerLauncher.open(Activity_picdatas.this,position,urlList);


        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picdatas); // 布局
        //传递过来的值


        albumTitle= getIntent().getStringExtra("name");
        albumUrl= getIntent().getStringExtra("url");
        coverUrl= getIntent().getStringExtra("picurl");


        // Both steps read albumTitle, albumUrl or coverUrl, so they run only after the three
        // extras are read.
        initViews();

        initList();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bannerAd.destroy();
    }


    private String pageUrl(){
        // For example, prefix "a_" and page 2 give "a_2.html".
        return (albumUrl+page+".html");
    }

    /**
     *初始化列表数据
     */
    private void initList(){
        FrameLayout adFrameLayout = findViewById(R.id.menu_ad_container);
        TtAdManagerProvider.getAdManager().requestPermissionIfNecessary(this);
        bannerAd = new TtBannerAd(this, adFrameLayout);
        bannerAd.loadAd();

        recyclerView=findViewById(R.id.data_recyclerView);
        //    设置网格布局管理器 布局管理器
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // RecyclerView 点击监听
        recyclerView.setOnItemClickListener(itemClickListener);

        swipeRefreshLayout=findViewById(R.id.data_swipefresh);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);


        //设置加载完成更多时
        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(loadMoreListener);


        adapter = new First_Adapter(Activity_picdatas.this,pics);

        recyclerView.setAdapter(adapter);
        // Page 1 is requested here; parsePage then chains requests up to page 4.
        requestPage(0,pageUrl());

    }
    //初始数据
    private void initViews() {
        // 标题
        TextView titleView = findViewById(R.id.date_tv_title);
        titleView.setText(albumTitle);
        // 返回
        findViewById(R.id.data_btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        favoriteView = findViewById(R.id.data_iv_favorite);


        // If opening or querying the DAO throws, isFavorite stays false and the icon keeps its
        // layout default.
        try {
            UserDaoPics dao = new UserDaoPics(this);
            // A result other than -1 means a saved row exists, which selects the filled heart; -1
            // selects the empty one.
            favoriteId=dao.isUrl(albumUrl);


            if(favoriteId!=-1){
                isFavorite=true;
                favoriteView.setImageResource(R.drawable.b_heard);
            }
            else {
                isFavorite=false;
                favoriteView.setImageResource(R.drawable.a_noheard);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        // 收藏
        favoriteView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    UserDaoPics dao = new UserDaoPics(Activity_picdatas.this);
                    if(isFavorite){
                        // The state flips to "not favorite" only if no row for albumUrl remains
                        // afterward. If another matching row exists, its id is taken and the heart
                        // stays filled.
                        dao.deleteById(favoriteId);

                        favoriteId=dao.isUrl(albumUrl);
                        if(favoriteId==-1){
                            isFavorite=false;
                            favoriteView.setImageResource(R.drawable.a_noheard);
                        }

                    }
                    else {
                        // The new record stores the title, page prefix and cover address that came
                        // in the intent.
                        UserbeanPics userBean = new UserbeanPics();
                        userBean.setuName(albumTitle);
                        userBean.setuUrl(albumUrl);
                        userBean.setuPicUrl(coverUrl);




                        // If saveUser throws, the flag and icon are left unchanged, because they
                        // are set after this call.
                        dao.saveUser(userBean);

                        isFavorite=true;
                        favoriteView.setImageResource(R.drawable.b_heard);
                        // The id is read back after saving, so the next tap deletes exactly this
                        // row.
                        favoriteId=dao.isUrl(albumUrl);
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }



    //下拉刷新监听
    private OnRefreshListener refreshListener=new OnRefreshListener() {
        @Override
        public void onRefresh() {


            recyclerView.postDelayed(new Runnable() {
                @Override public void run() {

                    // page returns to 1, so parsePage replaces the list and the chain up to page 4
                    // starts again. The bumped refreshCount makes the old chain's pending answer
                    // fail its check, which also ends that chain.
                    page = 1 ;
                    refreshCount++;
                    requestPage(0,pageUrl());
                }
            }, 0);




        }
    };

    //更新数据
    private void appendPics(List<Pic_datas> newPics){

        // start is the old size: with 30 items and 15 new ones, rows 30 through 44 are reported as
        // inserted.
        int start = pics.size();
        pics.addAll(newPics);
        adapter.notifyItemRangeInserted(start, newPics.size());
        // An empty page reports empty data and no more pages; otherwise the footer is left ready
        // for more.
        if (newPics.size() < 1) {
            recyclerView.loadMoreFinish(true, false);
        } else {
            recyclerView.loadMoreFinish(false, true);
        }

    }
    //加载列表更多
    private SwipeRecyclerView.LoadMoreListener loadMoreListener=new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // 上拉加载更多时回调此方法。


            page++;
            // page was advanced first, so after the automatic chain this asks for page 5, then 6,
            // and so on.
            requestPage(0,pageUrl());


        }
    };
    //分类图片数据
    private void requestPage(final int what, String url){
        // refresh is captured at send time; requests chained from parsePage capture it too, so
        // they belong to the refresh that started them.
        final int refresh = refreshCount;
        StringRequest stringRequest = new StringRequest(url, RequestMethod.GET);
        if(useDirectRequest){
            stringRequest.setProxy(Proxy.NO_PROXY);
            stringRequest.setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK);
            // The key joins today's date with the URL's hashCode, so the same address gets a
            // different key each calendar day.
            stringRequest.setCacheKey(new SimpleDateFormat("yyyy-MM-dd").format(new Date())+url.hashCode());
        }
        HttpClient.getInstance().add(what,stringRequest,new SimpleResponseListener<String>() {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                // The spinner is turned on only for page 1 loads that did not start from a pull;
                // chained pages 2 to 4 leave it as it is.
                if(page==1&&(!swipeRefreshLayout.isRefreshing())){
                    swipeRefreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                // Returning here also skips parsePage, so a superseded chain stops without
                // requesting its next page.
                if (refresh != refreshCount) return;

                try{

                    String text=response.get();

                    // parsePage may send the next chained request before it returns.
                    parsePage(text);




                    // This flag is set only after parsePage returns, so a chained request built
                    // inside parsePage uses the value from before this success.
                    useDirectRequest=true;



                }
                catch (Exception e){
                    // A parse failure ends load-more with no data and no more pages, and the chain
                    // does not continue.
                    recyclerView.loadMoreFinish(true, false);
                    useDirectRequest=false;
                }





            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // A failed later page is asked for again by the next load-more.
                if (refresh == refreshCount && page > 1) {
                    // If the chained request for page 3 fails, page falls back to 2 and no further
                    // chained request is sent.
                    page--;
                    recyclerView.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);

                if(swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }


            }
        });
    }
    private void parsePage(String html){
        Document document = Jsoup.parse(html);

        // Jx_home_piclist fills only thumb, so items on this screen carry no name or url.
        List<Pic_datas> pic_datas= Jx_home.Jx_home_piclist(document);
        if(page==1){

            replacePics(pic_datas);
        }
        else {
            appendPics(pic_datas);
        }

        // 自动继续加载，直到第 4 页
        if(page<4){
            page++;
            requestPage(0,pageUrl());
        }


    }



    // 跟换列表数据
    private void replacePics(List<Pic_datas> pic_datas) {
        pics.clear();
        pics.addAll(pic_datas);
        adapter.notifyDataSetChanged();
        // An empty page 1 reports empty data. Otherwise the footer first reports no more pages,
        // and each chained appendPics call then reports more again.
        if(pic_datas.size()<1)
            recyclerView.loadMoreFinish(true, false);
        else
            recyclerView.loadMoreFinish(false, false);

    }
}
