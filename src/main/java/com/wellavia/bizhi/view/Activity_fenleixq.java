/*
 * Shows one category's pictures in a two-column staggered grid, fetched page by page from
 * categoryUrl + page + ".html". requestPage sends each GET through HttpClient, and its listener
 * hands the HTML to parsePage. parsePage runs Jx_home.Jx_home_fenleilist, then replaces the list
 * for page 1 or appends for later pages. Pull-to-refresh resets page to 1 and bumps refreshCount,
 * load-more advances page, and a failed later page rolls page back. Tapping a tile opens
 * Activity_picdatas with that entry's name, url and thumbnail.
 */
package com.wellavia.bizhi.view;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.widget.FrameLayout;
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
import com.wellavia.bizhi.jxson.Jx_home;
import com.wellavia.bizhi.jxson.Pic_datas;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.net.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Activity_fenleixq extends BaseActivity {



    private SwipeRecyclerView recyclerView;

    private String categoryName;
    private String categoryUrl;


    private First_Adapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    private TtBannerAd bannerAd;

    /**
     * The adapter holds this same list. Every change to it must be followed by a notify call on
     * adapter.
     */
    private List<Pic_datas> pics=new ArrayList<>();

    /**
     * While true, each request bypasses any proxy and gets a date-based cache key; a parse failure
     * clears it, and the next successful parse sets it again.
     */
    private boolean useDirectRequest=true;

    private int page=1; //页数
    private int refreshCount=0; // answers to requests made before the latest refresh are dropped

    //列表点击事件
    private  OnItemClickListener itemClickListener=new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {

            Intent intent = new Intent();
            // position indexes pics directly, so the adapter must show exactly this list
            // in this order.
            intent.putExtra("name",pics.get(position).getName());
            intent.putExtra("url",pics.get(position).getUrl());
            intent.putExtra("picurl",pics.get(position).getThumb());

            intent.setClass(Activity_fenleixq.this, Activity_picdatas.class);
            startActivity(intent);

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenleixq); // 布局
        //传递过来的值

        categoryName= getIntent().getStringExtra("name");
        // categoryUrl is a prefix; pageUrl() completes it with the page number.
        categoryUrl= getIntent().getStringExtra("url");


        TextView titleView=findViewById(R.id.fenleixq_name);

        titleView.setText(categoryName);


        recyclerView=findViewById(R.id.fenleixq_recyclerView);
    //    设置网格布局管理器 布局管理器
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // RecyclerView 点击监听
        recyclerView.setOnItemClickListener(itemClickListener);

        swipeRefreshLayout=findViewById(R.id.fenleixq_swipefresh);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);


        //设置加载完成更多时
        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(loadMoreListener);


        adapter = new First_Adapter(Activity_fenleixq.this,pics);

        recyclerView.setAdapter(adapter);


        // The first request runs with page 1, so its answer replaces the list and onStart shows
        // the spinner.
        requestPage(0,pageUrl());

        FrameLayout adFrameLayout = findViewById(R.id.menu_ad_container);
        TtAdManagerProvider.getAdManager().requestPermissionIfNecessary(this);
        bannerAd = new TtBannerAd(this, adFrameLayout);
        bannerAd.loadAd();


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bannerAd is assigned in onCreate and is released here together with the activity.
        bannerAd.destroy();
    }
    //下拉刷新监听
    private OnRefreshListener refreshListener=new OnRefreshListener() {
        @Override
        public void onRefresh() {


            // Posting with a 0 ms delay runs the reset on a later turn of the main thread's
            // message queue, not inside the refresh callback itself.
            recyclerView.postDelayed(new Runnable() {
                @Override public void run() {

                    page = 1 ;
                    // refreshCount is bumped before the request, so any answer to an earlier
                    // request fails the refresh check in onSucceed and onFailed.
                    refreshCount++;
                    requestPage(0,pageUrl());
                }
            }, 0);




        }
    };
    //更新数据
    private void appendPics(List<Pic_datas> newPics){

        // start is the old size: with 20 items shown and 10 new ones, the adapter is told that
        // rows 20 through 29 were inserted.
        int start = pics.size();
        pics.addAll(newPics);
        adapter.notifyItemRangeInserted(start, newPics.size());
        // An empty page ends load-more by reporting empty data and no more pages; any other size
        // leaves the footer ready for the next page.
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
            // page is already advanced, so pageUrl() builds the next page's address.
            requestPage(0,pageUrl());


        }
    };
    private String pageUrl(){
        // For example, with prefix "p_" and page = 3 this gives "p_3.html".
        return (categoryUrl+page+".html");
    }

    //分类数据
    private void requestPage(final int what, String url){
        final int refresh = refreshCount;
        StringRequest stringRequest = new StringRequest(url, RequestMethod.GET);
        if(useDirectRequest){
            stringRequest.setProxy(Proxy.NO_PROXY);
            stringRequest.setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK);
            // The key joins today's date, formatted yyyy-MM-dd, with the URL's hashCode, so the
            // same address gets a different key on each calendar day.
            stringRequest.setCacheKey(new SimpleDateFormat("yyyy-MM-dd").format(new Date())+url.hashCode());
        }
        HttpClient.getInstance().add(what,stringRequest,new SimpleResponseListener<String>() {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                // The spinner is turned on only for page 1 loads that did not start from a pull,
                // since a pull already shows it; onFinish turns it off after either outcome.
                if(page==1&&(!swipeRefreshLayout.isRefreshing())){
                    swipeRefreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                // refresh was captured in requestPage before sending, so a mismatch means a
                // pull-to-refresh happened while this request was in flight.
                if (refresh != refreshCount) return;

                try{

                    String text=response.get();

                    // Any exception from parsing or from the list updates, such as a page without
                    // a ck-list element, lands in the catch block below.
                    parsePage(text);




                    // A successful parse restores the direct proxy and cache settings for the next
                    // request.
                    useDirectRequest=true;



                }
                catch (Exception e){
                    // After a parse failure, the footer still reports more to load, and the next
                    // request asks for the same page again without the proxy and cache settings.
                    if (page > 1) page--;
                    recyclerView.loadMoreFinish(false, true);
                    useDirectRequest=false;
                }





            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // A failed later page is asked for again by the next load-more.
                if (refresh == refreshCount && page > 1) {
                    // For example, a failed page 3 sets page back to 2, so the next load-more
                    // builds the page 3 address again.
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

        List<Pic_datas> pic_datas=Jx_home.Jx_home_fenleilist(document);
        // The value of page at parse time decides between replacing and appending.
        if(page==1){

            replacePics(pic_datas);
        }
        else {
            appendPics(pic_datas);
        }



    }



    // 跟换列表数据
    private void replacePics(List<Pic_datas> pic_datas) {
        // The list is cleared and refilled in place rather than swapped, because the adapter holds
        // this same reference.
        pics.clear();
        pics.addAll(pic_datas);
        // A full change notice is used because after a refresh every row may differ.
        adapter.notifyDataSetChanged();
        if(pic_datas.size()<1)
            recyclerView.loadMoreFinish(true, false);
        else
            recyclerView.loadMoreFinish(false, true);

    }



}
