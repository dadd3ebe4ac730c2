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
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Category screen. It lists one category's thumbnails page by page in a two-column staggered grid.
 * Tapping an item opens Activity_picdatas with that item's name, url and thumb.
 */
public class Activity_fenleixq extends BaseActivity {



    private SwipeRecyclerView f_recyclerView;

    private String eme_title;
    private String eme_url;


    private First_Adapter f_adapter_list;
    private SwipeRefreshLayout f_swipeRefreshLayout;

    private TtBannerAd mAdHelper;

    /**
     * The adapter holds this same list. Every change to it must be followed by a notify call on
     * f_adapter_list.
     */
    private List<Pic_datas> f_piclistdatas=new ArrayList<>();

    /**
     * When true, the next request bypasses proxies and uses a per-day cache key. A parse failure
     * sets it to false, and a successful parse sets it back to true.
     */
    private boolean lab_networklinge=true;

    /**
     * Page number starting at 1. Page 1 replaces the list; later pages are appended.
     */
    private int i=1; //页数
    private int refreshCount=0; // answers to requests made before the latest refresh are dropped

    //列表点击事件
    private  OnItemClickListener thisa_listr=new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {

            Intent intent = new Intent();
            // position indexes f_piclistdatas directly, so the adapter must show exactly this list
            // in this order.
            intent.putExtra("name",f_piclistdatas.get(position).getName());
            intent.putExtra("url",f_piclistdatas.get(position).getUrl());
            intent.putExtra("picurl",f_piclistdatas.get(position).getThumb());

            intent.setClass(Activity_fenleixq.this, Activity_picdatas.class);
            startActivity(intent);

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenleixq); // 布局
        //传递过来的值

        eme_title= getIntent().getStringExtra("name");
        // eme_url is a prefix; myurl() completes it with the page number.
        eme_url= getIntent().getStringExtra("url");


        TextView tv_title=findViewById(R.id.fenleixq_name);

        tv_title.setText(eme_title);


        f_recyclerView=findViewById(R.id.fenleixq_recyclerView);
    //    设置网格布局管理器 布局管理器
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        f_recyclerView.setLayoutManager(layoutManager);
        // RecyclerView 点击监听
        f_recyclerView.setOnItemClickListener(thisa_listr);

        f_swipeRefreshLayout=findViewById(R.id.fenleixq_swipefresh);
        f_swipeRefreshLayout.setOnRefreshListener(swipaListener);


        //设置加载完成更多时
        f_recyclerView.useDefaultLoadMore();
        f_recyclerView.setLoadMoreListener(loadMoreListener);


        f_adapter_list = new First_Adapter(Activity_fenleixq.this,f_piclistdatas);

        f_recyclerView.setAdapter(f_adapter_list);


        // Initial load of page 1. The what code is always 0 in this class.
        requestpiclist(0,myurl());

        FrameLayout adFrameLayout = findViewById(R.id.menu_ad_container);
        TtAdManagerProvider.getAdManager().requestPermissionIfNecessary(this);
        mAdHelper = new TtBannerAd(this, adFrameLayout);
        mAdHelper.loadAd();


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdHelper.destroy();
    }
    //下拉刷新监听
    private OnRefreshListener swipaListener=new OnRefreshListener() {
        @Override
        public void onRefresh() {


            // The page reset and the reload run in a posted runnable with no delay, not inside
            // onRefresh itself.
            f_recyclerView.postDelayed(new Runnable() {
                @Override public void run() {

                    i = 1 ;
                    refreshCount++;
                    requestpiclist(0,myurl());
                }
            }, 0);




        }
    };
    //更新数据
    private void setdatalist(List<Pic_datas> picdata_list){

        // The start index is read before addAll. For example, with 20 items present and 10
        // arriving, this notifies an insert at 20 with count 10.
        AtomicInteger data_size= new AtomicInteger(f_piclistdatas.size());
        f_piclistdatas.addAll(picdata_list);
        f_adapter_list.notifyItemRangeInserted(data_size.get(), picdata_list.size());
        // An empty page reports empty data with no more to load; any items keep load-more open.
        if (picdata_list.size() < 1) {
            f_recyclerView.loadMoreFinish(true, false);
        } else {
            f_recyclerView.loadMoreFinish(false, true);
        }

    }
    //加载列表更多
    private SwipeRecyclerView.LoadMoreListener loadMoreListener=new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // 上拉加载更多时回调此方法。


            i++;
            // i is already advanced, so myurl() builds the next page's address.
            requestpiclist(0,myurl());


        }
    };
    private String myurl(){
        // For example, with prefix "p_" and i = 3 this gives "p_3.html".
        return (eme_url+i+".html");
    }

    //分类数据
    private void requestpiclist(final int what, String url){
        final int refresh = refreshCount;
        StringRequest stringRequest = new StringRequest(url, RequestMethod.GET);
        if(lab_networklinge){
            stringRequest.setProxy(Proxy.NO_PROXY);
            stringRequest.setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK);
            // The key changes each calendar day and differs per URL, because it is the date
            // followed by url.hashCode().
            stringRequest.setCacheKey(new SimpleDateFormat("yyyy-MM-dd").format(new Date())+url.hashCode());
        }
        HttpClient.getInstance().add(what,stringRequest,new SimpleResponseListener<String>() {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                // The spinner is shown only for page-1 loads; later pages rely on the load-more
                // footer.
                if(i==1&&(!f_swipeRefreshLayout.isRefreshing())){
                    f_swipeRefreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                if (refresh != refreshCount) return;

                try{

                    String text=response.get();

                    // Any exception from parsing or from the list update lands in the catch below.
                    f_pic_datalist(text);




                    lab_networklinge=true;



                }
                catch (Exception e){
                    // After a parse failure, the footer still reports more to load, and the next
                    // request asks for the same page again without the proxy and cache settings.
                    if (i > 1) i--;
                    f_recyclerView.loadMoreFinish(false, true);
                    lab_networklinge=false;
                }





            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // A failed later page is asked for again by the next load-more.
                if (refresh == refreshCount && i > 1) {
                    i--;
                    f_recyclerView.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);

                // Clearing the spinner in onFinish covers both success and failure.
                if(f_swipeRefreshLayout.isRefreshing()){
                    f_swipeRefreshLayout.setRefreshing(false);
                }


            }
        });
    }
    private void f_pic_datalist(String htmsl){
        Document document = Jsoup.parse(htmsl);

        List<Pic_datas> pic_datas=Jx_home.Jx_home_fenleilist(document);
        // The value of i at parse time decides between replacing and appending.
        if(i==1){

            setThispagepic(pic_datas);
        }
        else {
            setdatalist(pic_datas);
        }



    }



    // 跟换列表数据
    private void setThispagepic(List<Pic_datas> pic_datas) {
        f_piclistdatas.clear();
        f_piclistdatas.addAll(pic_datas);
        f_adapter_list.notifyDataSetChanged();
        if(pic_datas.size()<1)
            f_recyclerView.loadMoreFinish(true, false);
        else
            f_recyclerView.loadMoreFinish(false, true);

    }



}
