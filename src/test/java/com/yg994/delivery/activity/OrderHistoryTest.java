/*
 * Checks the history screen, reached from the task drawer, under Robolectric. Orders are added to
 * the Backend already assigned to a courier with status 4 or 5, and the screen splits them into
 * two tabs whose titles carry counts. Each tab page is read as a RecyclerView inside a
 * PullToRefreshView in the ViewPager, and a drag on that view drives the failing reload.
 */
package com.yg994.delivery.activity;

import static com.yg994.delivery.Ui.toastShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.yg994.delivery.R;
import com.yg994.delivery.StreetGeocoder;
import com.yg994.delivery.Ui;
import com.yg994.delivery.stubs.Backend;
import com.yg994.delivery.view.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {
    private final Backend backend = Ui.backend();

    /**
     * Adds an order for this courier with the given status, created at the given time.
     */
    private void ordered(String phone, String shopName, int status, long created) {
        Backend.Order order = backend.addOrder(shopName, "体育西路1号", "体育西路2号", 23.13, 113.32, 23.14, 113.33, created);
        order.courierPhone = phone;
        order.status = status;
    }

    /** The courier's history, opened from the drawer's history row. */
    private static OrderHistoryActivity openHistory(String phone) {
        TaskActivity tasks = TaskListTest.openTasks(phone);
        tasks.findViewById(R.id.history_order).performClick();
        return Robolectric.buildActivity(OrderHistoryActivity.class, shadowOf(tasks).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView page(OrderHistoryActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.distrbution_tab_vp);
        // Relies on each ViewPager child being a PullToRefreshView whose second child is the list;
        // a different layout would break the cast.
        return (RecyclerView) ((PullToRefreshView) pager.getChildAt(index)).getChildAt(1);
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    @Config(shadows = StreetGeocoder.class)
    public void deliveredAndCancelledTabsShowTheirCountsAndRows() {
        // Created ninety minutes ago, so total_time reads one hour thirty minutes. arrive_times
        // shows the creation time plus sixty minutes: an order made at 12:00 shows 13:00.
        long created = System.currentTimeMillis() - 90 * 60000;
        // Status 4 orders land on the first tab and status 5 orders on the second.
        ordered("13100000071", "送达一号店", 4, created);
        ordered("13100000071", "送达二号店", 4, created);
        ordered("13100000071", "取消的店", 5, created);
        OrderHistoryActivity activity = openHistory("13100000071");
        TabLayout tabs = activity.findViewById(R.id.distribution_tab);
        // Each count follows its label after two spaces, in brackets.
        Ui.until("both counts", () -> "已送达  (2)".equals(String.valueOf(tabs.getTabAt(0).getText()))
                && "已取消  (1)".equals(String.valueOf(tabs.getTabAt(1).getText())));
        RecyclerView delivered = page(activity, 0);
        Ui.until("the rows", () -> delivered.getChildCount() == 2 && page(activity, 1).getChildCount() == 1);
        assertEquals("送达一号店", text(delivered, 0, R.id.shop_name));
        assertEquals("体育西路2号", text(delivered, 0, R.id.customer_address));
        assertEquals("用时1小时30分钟", text(delivered, 0, R.id.total_time));
        assertEquals("(" + new SimpleDateFormat("HH:mm").format(new Date(created + 60 * 60000)) + "前送达)", text(delivered, 1, R.id.arrive_times));
        assertEquals("取消的店", text(page(activity, 1), 0, R.id.shop_name));

        activity.findViewById(R.id.gps).performClick();
        toastShows("你当前定位于：天河路385号");
        activity.findViewById(R.id.message).performClick();
        toastShows("暂时没有此功能");
        activity.findViewById(R.id.head_image).performClick();
        // The head image acts as a back button and finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNetworkFailureSaysSoAndShowsAnEmptyList() {
        ordered("13100000072", "失败前的店", 4, System.currentTimeMillis());
        OrderHistoryActivity activity = openHistory("13100000072");
        Ui.until("the row", () -> page(activity, 0).getChildCount() == 1);
        PullToRefreshView pull = (PullToRefreshView) page(activity, 0).getParent();
        backend.failing = true;
        try {
            ShadowToast.reset();
            long now = SystemClock.uptimeMillis();
            // A quick drag from y 300 to y 10 within 60 ms starts a reload, which fails because
            // the Backend is set to failing.
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 10, 0));
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 100, 10, 0));
            toastShows("网络出现问题");
        } finally {
            backend.failing = false;
        }
        // The failed reload empties the adapter, and the view's last child ends up GONE.
        Ui.until("the empty list", () -> page(activity, 0).getAdapter().getItemCount() == 0);
        assertEquals(View.GONE, pull.getChildAt(pull.getChildCount() - 1).getVisibility());
    }
}
