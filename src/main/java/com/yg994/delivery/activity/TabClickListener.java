package com.yg994.delivery.activity;

import android.view.View;

/**
 * Tab click listener. Clicking a tab title switches the page of ViewPager.
 */
public class TabClickListener implements View.OnClickListener {
    private int position;

    public TabClickListener(TaskActivity activity, int position) {
        this.activity = activity;
        // The tab index passed to setCurrentItem, from 0 upward.
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(position);
    }

    final TaskActivity activity;
}
