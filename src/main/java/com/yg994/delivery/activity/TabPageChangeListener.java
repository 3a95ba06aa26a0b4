/*
 * Keeps the tab cursor and tab label colors in step with the ViewPager. On each page selection it
 * slides the cursor image from the old tab's position to the new one, colors the selected label
 * yellow and colors the other two black. Only selection is handled, since the scroll callbacks are
 * empty, so the cursor does not move while the finger drags.
 */
package com.yg994.delivery.activity;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.yg994.delivery.R;

/**
 * Syncs cursor animation and tab label colors with ViewPager swipe gestures.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    private int pageOffset;
    final TaskActivity activity;

    TabPageChangeListener(TaskActivity activity) {
        this.activity = activity;
        // Distance between tab positions, fixed at construction, so cursorOffset and cursorWidth
        // must already be set. For example, offset 20 and width 100 give 140, and tab 2 sits at x
        // 280.
        this.pageOffset = activity.cursorOffset * 2 + activity.cursorWidth;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        // The animation starts from the old index, which currentTab holds here, so it must be
        // built before currentTab is overwritten.
        Animation anim = new TranslateAnimation(activity.currentTab
                * pageOffset, index * pageOffset, 0, 0);
        activity.currentTab = index;
        // Fill-after keeps the cursor at its end position instead of snapping back to its layout
        // spot.
        anim.setFillAfter(true);
        anim.setDuration(200);
        activity.cursorImage.startAnimation(anim);
        // Indices outside 0 to 2 leave all label colors unchanged.
        switch (index + 1) {
            case 1:
                activity.taskText.setTextColor(activity.getResources().getColor(
                        R.color.yellow));
                activity.pickUpText.setTextColor(activity.getResources().getColor(
                        R.color.black));
                activity.arriveText.setTextColor(activity.getResources().getColor(
                        R.color.black));
                break;
            case 2:
                activity.taskText.setTextColor(activity.getResources().getColor(
                        R.color.black));
                activity.pickUpText.setTextColor(activity.getResources().getColor(
                        R.color.yellow));
                activity.arriveText.setTextColor(activity.getResources().getColor(
                        R.color.black));
                break;
            case 3:
                activity.taskText.setTextColor(activity.getResources().getColor(
                        R.color.black));
                activity.pickUpText.setTextColor(activity.getResources().getColor(
                        R.color.black));
                activity.arriveText.setTextColor(activity.getResources().getColor(
                        R.color.yellow));
                break;
        }
    }
}
