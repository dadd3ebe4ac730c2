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
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Picture-set screen. It shows the set's thumbnails in a two-column grid, opens the image viewer
 * on tap, and toggles a favorite record matched by data_url.
 */
public class Activity_picdatas extends BaseActivity {



    private String data_title;
    private String data_url;

    private String data_picurl;

    /**
     * Mirrors whether a favorite row exists for data_url. data_fovelite_id holds that row's id,
     * and -1 is treated as no row.
     */
    private boolean data_fovelite;
    private int data_fovelite_id;

    private SwipeRecyclerView e_recyclerView;

    private First_Adapter e_adapter_list;
    private SwipeRefreshLayout e_swipeRefreshLayout;
    private ImageView thisb_favorite;
    private TtBannerAd mAdHelper;

    private List<Pic_datas> e_piclistdatas=new ArrayList<>();


    private boolean lab_networklinge=true;

    private int i=1; //页数
    private int refreshCount=0; // answers to requests made before the latest refresh are dropped

    //图片列表列表点击事件
    private  OnItemClickListener listener_listr=new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // The viewer receives every loaded thumb in list order, so position points to the
            // tapped image.
            List<String> urlList = new ArrayList<>();
            for(Pic_datas picData:e_piclistdatas){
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


        data_title= getIntent().getStringExtra("name");
        data_url= getIntent().getStringExtra("url");
        // "picurl" is saved with the favorite record as its picture.
        data_picurl= getIntent().getStringExtra("picurl");


        initViews();

        initList();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdHelper.destroy();
    }


    private String myurl(){
        return (data_url+i+".html");
    }

    /**
     *初始化列表数据
     */
    private void initList(){
        FrameLayout adFrameLayout = findViewById(R.id.menu_ad_container);
        TtAdManagerProvider.getAdManager().requestPermissionIfNecessary(this);
        mAdHelper = new TtBannerAd(this, adFrameLayout);
        mAdHelper.loadAd();

        e_recyclerView=findViewById(R.id.data_recyclerView);
        //    设置网格布局管理器 布局管理器
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        e_recyclerView.setLayoutManager(layoutManager);

        // RecyclerView 点击监听
        e_recyclerView.setOnItemClickListener(listener_listr);

        e_swipeRefreshLayout=findViewById(R.id.data_swipefresh);
        e_swipeRefreshLayout.setOnRefreshListener(e_swipaListener);


        //设置加载完成更多时
        e_recyclerView.useDefaultLoadMore();
        e_recyclerView.setLoadMoreListener(e_loadMoreListener);


        e_adapter_list = new First_Adapter(Activity_picdatas.this,e_piclistdatas);

        e_recyclerView.setAdapter(e_adapter_list);
        // Page 1 is requested here; f_pic_datalist then chains requests up to page 4.
        requestpiclist(0,myurl());

    }
    //初始数据
    private void initViews() {
        // 标题
        TextView tv_data_title = (TextView) findViewById(R.id.date_tv_title);
        tv_data_title.setText(data_title);
        // 返回
        findViewById(R.id.data_btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        thisb_favorite = (ImageView) findViewById(R.id.data_iv_favorite);


        // If opening or querying the DAO throws, data_fovelite stays false and the icon keeps its
        // layout default.
        UserDaoPics mDao = null;
        try {
            mDao = new UserDaoPics(this);
            data_fovelite_id=mDao.isUrl_url(data_url);


            if(data_fovelite_id!=-1){
                data_fovelite=true;
                thisb_favorite.setImageResource(R.drawable.b_heard);
            }
            else {
                data_fovelite=false;
                thisb_favorite.setImageResource(R.drawable.a_noheard);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        // 收藏
        thisb_favorite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UserDaoPics mDao = null;
                try {
                    mDao = new UserDaoPics(Activity_picdatas.this);
                    if(data_fovelite){
                        // The state flips to "not favorite" only if no row for data_url remains
                        // afterward. If another matching row exists, its id is taken and the heart
                        // stays filled.
                        mDao.deleteById(data_fovelite_id);

                        data_fovelite_id=mDao.isUrl_url(data_url);
                        if(data_fovelite_id==-1){
                            data_fovelite=false;
                            thisb_favorite.setImageResource(R.drawable.a_noheard);
                        }

                    }
                    else {
                        UserbeanPics userBean = new UserbeanPics();
                        userBean.setuName(data_title);
                        userBean.setuUrl(data_url);
                        userBean.setuPicUrl(data_picurl);




                        // If savaUser throws, the flag and icon are left unchanged, because they
                        // are set after this call.
                        mDao.savaUser(userBean);

                        data_fovelite=true;
                        thisb_favorite.setImageResource(R.drawable.b_heard);
                        // The id is read back after saving, so a later tap can delete this exact
                        // row.
                        data_fovelite_id=mDao.isUrl_url(data_url);
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }



    //下拉刷新监听
    private OnRefreshListener e_swipaListener=new OnRefreshListener() {
        @Override
        public void onRefresh() {


            e_recyclerView.postDelayed(new Runnable() {
                @Override public void run() {

                    // Refresh restarts at page 1, which also restarts the automatic chain through
                    // page 4.
                    i = 1 ;
                    refreshCount++;
                    requestpiclist(0,myurl());
                }
            }, 0);




        }
    };

    //更新数据
    private void setdatalist(List<Pic_datas> picdata_list){

        // The start index is read before addAll. For example, with 8 items present and 8 arriving,
        // this notifies an insert at 8 with count 8.
        AtomicInteger data_size= new AtomicInteger(e_piclistdatas.size());
        e_piclistdatas.addAll(picdata_list);
        e_adapter_list.notifyItemRangeInserted(data_size.get(), picdata_list.size());
        if (picdata_list.size() < 1) {
            e_recyclerView.loadMoreFinish(true, false);
        } else {
            e_recyclerView.loadMoreFinish(false, true);
        }

    }
    //加载列表更多
    private SwipeRecyclerView.LoadMoreListener e_loadMoreListener=new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // 上拉加载更多时回调此方法。


            i++;
            requestpiclist(0,myurl());


        }
    };
    //分类图片数据
    private void requestpiclist(final int what, String url){
        final int refresh = refreshCount;
        StringRequest stringRequest = new StringRequest(url, RequestMethod.GET);
        if(lab_networklinge){
            stringRequest.setProxy(Proxy.NO_PROXY);
            stringRequest.setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK);
            // The key is today's date followed by url.hashCode(), so it changes daily and differs
            // per page.
            stringRequest.setCacheKey(new SimpleDateFormat("yyyy-MM-dd").format(new Date())+url.hashCode());
        }
        HttpClient.getInstance().add(what,stringRequest,new SimpleResponseListener<String>() {
            @Override
            public void onStart(int what) {
                super.onStart(what);
                // The spinner is shown only while page 1 loads; the chained pages 2 to 4 do not
                // trigger it.
                if(i==1&&(!e_swipeRefreshLayout.isRefreshing())){
                    e_swipeRefreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                if (refresh != refreshCount) return;

                try{

                    String text=response.get();

                    // Any exception from parsing, from the list update, or from starting the
                    // chained request lands in the catch below.
                    f_pic_datalist(text);




                    lab_networklinge=true;



                }
                catch (Exception e){
                    // Here a parse failure marks the footer as empty with no more pages, which
                    // differs from Activity_fenleixq.
                    e_recyclerView.loadMoreFinish(true, false);
                    lab_networklinge=false;
                }





            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // A failed later page is asked for again by the next load-more.
                if (refresh == refreshCount && i > 1) {
                    i--;
                    e_recyclerView.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);

                if(e_swipeRefreshLayout.isRefreshing()){
                    e_swipeRefreshLayout.setRefreshing(false);
                }


            }
        });
    }
    private void f_pic_datalist(String htmsl){
        Document document = Jsoup.parse(htmsl);

        List<Pic_datas> pic_datas= Jx_home.Jx_home_piclist(document);
        // Only page 1 replaces the list; every later page is appended.
        if(i==1){

            setThispagepic(pic_datas);
        }
        else {
            setdatalist(pic_datas);
        }

        // 自动继续加载，直到第 4 页
        if(i<4){
            i++;
            requestpiclist(0,myurl());
        }


    }



    // 跟换列表数据
    private void setThispagepic(List<Pic_datas> pic_datas) {
        e_piclistdatas.clear();
        e_piclistdatas.addAll(pic_datas);
        e_adapter_list.notifyDataSetChanged();
        // An empty first page reports empty data. A non-empty one reports no more pages, unlike
        // the page-1 handling in Activity_fenleixq.
        if(pic_datas.size()<1)
            e_recyclerView.loadMoreFinish(true, false);
        else
            e_recyclerView.loadMoreFinish(false, false);

    }
}
