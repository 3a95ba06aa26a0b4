/*
 * Displays the courier's order history as two tabs in a ViewPager driven by TitledPagerAdapter.
 * Each tab is an OrderHistoryFrgment given a different numeric code and the TabLayout. onCreate
 * reads the "headIcon" URL from the "userInfo" preferences and creates a Volley queue. It then
 * initializes views before building tabs, binding clicks and loading the avatar, since all three
 * use the view fields. Tapping the avatar closes the screen, the message icon shows a fixed toast,
 * and the GPS icon starts location updates through a lazily created LocationHelper.
 */
package com.yg994.delivery.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.yg994.delivery.R;
import com.yg994.delivery.adapter.TitledPagerAdapter;
import com.yg994.delivery.application.SysApplication;
import com.yg994.delivery.fragment.OrderHistoryFrgment;
import com.yg994.delivery.location.LocationHelper;
import com.yg994.delivery.net.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryActivity extends AppCompatActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private Fragment deliveredFragment,cancelledFragment;

    private RequestQueue requestQueue;
    private List pageFragments;
    private List pageTitles;
    private FragmentPagerAdapter pagerAdapter;
    private String headIcon;

    private ImageView headImage,messageIcon,gpsIcon;

    private SharedPreferences prefs;

    private LocationHelper locationHelper;

    /**
     * Builds a new ImageLoader over the given queue on each call, backed by an
     * OrderHistoryImageCache around an LruCache created with a maximum size of 20. The same
     * drawable serves as the placeholder while loading and as the image on error.
     */
    public void loadHeadIcon(RequestQueue requestQueue, ImageView view){
        // 设置一个 image 缓存
        android.support.v4.util.LruCache lruCache = new android.support.v4.util.LruCache(20);
        OrderHistoryImageCache imageCache=new OrderHistoryImageCache(this,lruCache);
        ImageLoader imageLoader = new ImageLoader(requestQueue, imageCache);
        // 加载默认头像和出错时头像
        ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(
                view, R.drawable.distribution_weather,
                R.drawable.distribution_weather);
        imageLoader.get(headIcon, imageListener);
    }

    public void bindClickListeners(){
        gpsIcon.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        headImage.setOnClickListener(this);
    }

    /**
     * 设置页面标签布局
     */
    public void setupTabs() {
        // Codes 4 and 5 go to the two fragments along with the TabLayout; the first list entry and
        // the first title belong to code 4.
        if (deliveredFragment == null) {
            deliveredFragment = new OrderHistoryFrgment(4,tabLayout);
        }
        if (cancelledFragment == null) {
            cancelledFragment = new OrderHistoryFrgment(5,tabLayout);
        }

        pageFragments = new ArrayList();
        pageFragments.add(deliveredFragment);
        pageFragments.add(cancelledFragment);

        // Titles line up with pageFragments by index.
        pageTitles = new ArrayList();
        pageTitles.add("\u5df2\u9001\u8fbe ");
        pageTitles.add("\u5df2\u53d6\u6d88 ");

        pagerAdapter = new TitledPagerAdapter(getSupportFragmentManager(),
                pageFragments, pageTitles);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    public void initViews(){
        tabLayout = (TabLayout) findViewById(R.id.distribution_tab);
        viewPager = (ViewPager) findViewById(R.id.distrbution_tab_vp);
        messageIcon=(ImageView)findViewById(R.id.message);
        headImage=(ImageView)findViewById(R.id.head_image);
        gpsIcon=(ImageView)findViewById(R.id.gps);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.head_image:
                finish();
                break;
            case R.id.message:
                new ToastHelper(this).show("\u6682\u65f6\u6ca1\u6709\u6b64\u529f\u80fd");
                break;
            case R.id.gps:
                // The helper is created once and kept, so later taps call startLocation on the
                // same instance.
                if(locationHelper==null){
                    locationHelper=new LocationHelper(this, 2);
                    locationHelper.startLocation();
                }else{
                    locationHelper.startLocation();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        SysApplication.getInstance().addActivity(this);

        prefs = getSharedPreferences("userInfo", MODE_PRIVATE);

        headIcon = prefs.getString("headIcon","");

        requestQueue = Volley.newRequestQueue(this);

        initViews();
        setupTabs();
        bindClickListeners();
        // Runs after initViews so headImage is set; headIcon is an empty string when no URL was
        // saved.
        loadHeadIcon(requestQueue,headImage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue created in onCreate so pending image requests are not processed after
        // the activity is gone.
        requestQueue.stop();
    }
}
