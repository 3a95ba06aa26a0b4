package com.yg994.delivery.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Drawer event handler: hides the status layouts and refreshes the current tab.
 */
class TaskDrawerListener implements DrawerLayout.DrawerListener {
    final TaskActivity activity;

    TaskDrawerListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * Opening the drawer hides both status layouts.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        activity.noOrderLayout.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Closing the drawer reloads the shown tab.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        activity.refreshTab(activity.currentTab);
    }
}
