/*
 * Shows messages in two tabs. setupTabs builds two MessageFragment instances that differ only in
 * their "type" argument and pairs them with two titles. Both lists go to a TitledPagerAdapter on
 * the ViewPager, which the TabLayout then follows. onCreate must call initViews first, because
 * setupTabs uses the tab and pager fields.
 */
package com.yg994.delivery.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.yg994.delivery.R;
import com.yg994.delivery.adapter.TitledPagerAdapter;
import com.yg994.delivery.application.SysApplication;
import com.yg994.delivery.fragment.MessageFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends AppCompatActivity{

    /**
     * 标签和ViewPager
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List pageFragments;
    private List pageTitles;
    private FragmentPagerAdapter pagerAdapter;
    private Fragment unreadFragment,readFragment;

    /**
     * Finishes the screen; the View parameter gives it the shape of a click handler.
     */
    public void back(View view){
        finish();
    }

    /*
     * 设置标签布局
     */
    public void setupTabs() {
        // Fragments are created only when missing. Each MessageFragment receives the "type" value
        // from its argument bundle: 2 for the first page and 1 for the second.
        if (unreadFragment == null) {
            Bundle bundle=new Bundle();
            bundle.putInt("type",2);
            unreadFragment = new MessageFragment();
            unreadFragment.setArguments(bundle);
        }
        if (readFragment == null) {
            Bundle bundle=new Bundle();
            bundle.putInt("type",1);
            readFragment = new MessageFragment();
            readFragment.setArguments(bundle);
        }

        // Fragments and titles are passed as two lists matched by index, so a new page must be
        // added to both at the same position.
        pageFragments = new ArrayList();
        pageFragments.add(unreadFragment);
        pageFragments.add(readFragment);

        pageTitles = new ArrayList();
        pageTitles.add("\u672a\u8bfb");
        pageTitles.add("\u5df2\u8bfb");

        pagerAdapter = new TitledPagerAdapter(getSupportFragmentManager(),
                pageFragments, pageTitles);

        viewPager.setAdapter(pagerAdapter);
        // Links the tabs to the pager after the adapter is set, so the tabs are built from its
        // pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    public void initViews(){
        tabLayout = (TabLayout) findViewById(R.id.message_tab);
        viewPager = (ViewPager) findViewById(R.id.message_vp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        SysApplication.getInstance().addActivity(this);

        initViews();
        setupTabs();
    }
}
