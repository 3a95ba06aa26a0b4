/*
 * Robolectric tests for the task screen's three tabs and its list. openTasks logs a courier in at
 * a fixed Guangzhou position. titleOnceLoaded waits for a tab title with a count, and row scrolls
 * the list to find an order's visible row by shop name. The tests cover how a row is worded and
 * how tabs switch and are coloured. They also cover the empty and no-network views, with the
 * failure reset in a finally block, pull-to-refresh done with real touch events, and
 * TaskFragment's time formatters.
 */
package com.yg994.delivery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.yg994.delivery.R;
import com.yg994.delivery.Ui;
import com.yg994.delivery.fragment.TaskFragment;
import com.yg994.delivery.stubs.Backend;
import com.yg994.delivery.view.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TaskListTest {
    /**
     * Stub backend that orders are added to and failure is switched on, shared with the static
     * helpers through the stub itself.
     */
    private final Backend backend = Ui.backend();

    /** The courier logged in at a position in Guangzhou, on the task screen. */
    static TaskActivity openTasks(String phone) {
        Ui.logIn(Ui.courier(phone));
        Ui.deviceAt(23.1291, 113.2644);
        return Robolectric.buildActivity(TaskActivity.class).setup().get();
    }

    /**
     * The space after the name matters: a loaded title is the name, a space and then the count.
     * The bare name shown before loading therefore doesn't match.
     */
    static String titleOnceLoaded(TextView tab, String name) {
        Ui.until(name + " loaded", () -> tab.getText().toString().startsWith(name + " "));
        return tab.getText().toString();
    }

    static RecyclerView list(TaskActivity activity) {
        // Looks up the first distribution_task list among the pager's created pages, not
        // necessarily the tab in view.
        return activity.viewPager.findViewById(R.id.distribution_task);
    }

    /** The shown row of the order whose shop has this name. */
    static View row(TaskActivity activity, String shopName) {
        RecyclerView list = list(activity);
        // Goes from the last position to the first, scrolling each into view and waiting for
        // layout, then checks only the rows actually attached. Rows that are off screen have no
        // child view to read.
        for (int position = list.getAdapter().getItemCount() - 1; position >= 0; position--) {
            list.scrollToPosition(position);
            Ui.until("the rows laid out", () -> !list.isLayoutRequested());
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView shop = list.getChildAt(i).findViewById(R.id.shop_name);
                if (shopName.equals(shop.getText().toString())) {
                    return list.getChildAt(i);
                }
            }
        }
        // Fails when no position shows the shop, for example when the order never reached this
        // tab.
        throw new AssertionError("no row of " + shopName);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void firstTabListsTheOpenOrdersWithTheirTimesAndDistanceAfterAFix() {
        // Created 75 minutes ago. The row should read 顾客已等1小时15分钟, with delivery shown at created
        // + 60 min and meal at created + 40 min.
        long created = System.currentTimeMillis() - 75 * 60000;
        backend.addOrder("测试快餐", "天河路1号", "天河路2号", 23.1366, 113.3210, 23.14, 113.33, created);
        backend.addOrder("近处小店", "中山路1号", "中山路2号", 23.1300, 113.2650, 23.131, 113.266, created);
        TaskActivity activity = openTasks("13300000051");
        String title = titleOnceLoaded(activity.taskText, "新任务");
        assertEquals("新任务  (" + list(activity).getAdapter().getItemCount() + ")", title);
        assertEquals(View.GONE, activity.noOrderLayout.getVisibility());
        assertEquals(View.GONE, activity.emptyLayout.getVisibility());
        ImageView cursor = activity.findViewById(R.id.cursor);
        float[] matrix = new float[9];
        cursor.getImageMatrix().getValues(matrix);
        // Three equal tabs put the first tab's centre at width / 6. For a 480 px screen that is 80
        // px, and the cursor's left offset plus half its width must land there within 1 px.
        assertEquals("the cursor's centre under the first of three tabs", activity.getResources().getDisplayMetrics().widthPixels / 6f,
                matrix[Matrix.MTRANS_X] + cursor.getDrawable().getIntrinsicWidth() / 2f, 1f);

        View row = row(activity, "测试快餐");
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm");
        assertEquals("顾客已等1小时15分钟(" + clock.format(new Date(created + 60 * 60000)) + "前送达)", text(row, R.id.waittime));
        assertEquals("预计" + clock.format(new Date(created + 40 * 60000)) + "前出餐", text(row, R.id.arrived_time));
        // The expected distance is computed with the same map library's straight-line function,
        // then shown in km to two decimals. For example, 5712 m becomes 5.71km.
        float metres = AMapUtils.calculateLineDistance(new LatLng(23.1291, 113.2644), new LatLng(23.1366, 113.3210));
        assertEquals(new DecimalFormat("0.00").format(metres / 1000) + "km", text(row, R.id.distance));
        metres = AMapUtils.calculateLineDistance(new LatLng(23.1291, 113.2644), new LatLng(23.1300, 113.2650));
        assertEquals(new DecimalFormat("0.00").format(metres / 1000) + "km", text(row(activity, "近处小店"), R.id.distance));
        assertEquals("天河路2号", text(row, R.id.customer_address));
        assertEquals("抢单", text(row, R.id.order_state));

        assertEquals("待取货", activity.pickUpText.getText().toString());
        activity.pickUpText.performClick();
        // Tapping the 待取货 label switches the pager to page 1 and colours that label yellow and the
        // first label black.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(activity.getResources().getColor(R.color.yellow), activity.pickUpText.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.black), activity.taskText.getCurrentTextColor());
        // The spacing differs per tab and per state: this expects one space here, while loaded new
        // tasks and a filled 待送达 use two.
        assertEquals("待取货 (0)", titleOnceLoaded(activity.pickUpText, "待取货"));
    }

    @Test
    public void emptyAnswerShowsNoOrdersAndAFailedReloadShowsTheNoNetworkView() {
        TaskActivity activity = openTasks("13300000052");
        titleOnceLoaded(activity.taskText, "新任务");
        activity.viewPager.setCurrentItem(2);
        assertEquals(activity.getResources().getColor(R.color.yellow), activity.arriveText.getCurrentTextColor());
        // An empty 待送达 title ends in a trailing space. The no-orders view shows for this empty
        // answer.
        assertEquals("待送达 (0) ", titleOnceLoaded(activity.arriveText, "待送达"));
        assertEquals(View.VISIBLE, activity.noOrderLayout.getVisibility());

        // Opening the drawer hides the no-orders view. The wait calls computeScroll itself so the
        // drawer's animation advances.
        activity.findViewById(R.id.head_image_main).performClick();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        View left = activity.findViewById(R.id.left_layout);
        Ui.until("the drawer open", () -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(left);
        });
        assertEquals(View.GONE, activity.noOrderLayout.getVisibility());
        // Closing the drawer leads to a reload that fails while the stub is failing. finally
        // resets the flag even if the wait times out, so later steps and tests see a working stub.
        backend.failing = true;
        try {
            drawer.closeDrawer(left);
            Ui.until("the no-network view", () -> {
                drawer.computeScroll();
                return activity.emptyLayout.getVisibility() == View.VISIBLE;
            });
        } finally {
            backend.failing = false;
        }
        assertEquals(View.GONE, activity.noOrderLayout.getVisibility());
        Button refresh = findButton(activity.emptyLayout);
        assertEquals("重新加载", refresh.getText().toString());
        // Status 3 together with this courier's phone is what puts the new order into the 待送达 tab
        // after the reload.
        Backend.Order picked = backend.addOrder("重新加载店", "天河路5号", "天河路6号", 23.13, 113.32, 23.14, 113.33, System.currentTimeMillis());
        picked.status = 3;
        picked.courierPhone = "13300000052";
        refresh.performClick();
        assertEquals(View.GONE, activity.emptyLayout.getVisibility());
        Ui.until("the reload", () -> activity.arriveText.getText().toString().equals("待送达  (1)"));
        assertTrue(row(activity, "重新加载店").isShown());
    }

    /**
     * Returns the first direct child that is a Button. Nested buttons are not searched.
     */
    private static Button findButton(RelativeLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof Button) {
                return (Button) layout.getChildAt(i);
            }
        }
        throw new AssertionError("no button");
    }

    /** A finger on the screen pulls the list down by 290 px. */
    private static void pullDown(TaskActivity activity, PullToRefreshView pull) {
        // Touch goes down 10 px below the view's top and moves to 300 px, a 290 px pull. The
        // header, child 0, must be visible before the finger lifts.
        int[] at = new int[2];
        pull.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 100, at[1] + 10, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, at[0] + 100, at[1] + 300, 0));
        assertEquals(View.VISIBLE, pull.getChildAt(0).getVisibility());
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, at[0] + 100, at[1] + 300, 0));
    }

    @Test
    public void pullingDownAtTheTopReloadsTheListAlsoBeforeItsFirstLoad() {
        // No device position is set, so the first location fix fails and the list is never loaded
        // until the pull.
        Ui.logIn(Ui.courier("13300000053"));
        TaskActivity activity = Robolectric.buildActivity(TaskActivity.class).setup().get();
        PullToRefreshView pull = activity.viewPager.findViewById(R.id.pulltorefresgview);
        Ui.until("the failed fix", () -> !pull.isLayoutRequested());
        assertFalse(activity.taskText.getText().toString().startsWith("新任务 "));
        pullDown(activity, pull);
        titleOnceLoaded(activity.taskText, "新任务");
        int before = list(activity).getAdapter().getItemCount();
        backend.addOrder("新开小店", "天河路3号", "天河路4号", 23.13, 113.32, 23.14, 113.33, System.currentTimeMillis());
        pullDown(activity, pull);
        Ui.until("the reload", () -> activity.taskText.getText().toString().equals("新任务  (" + (before + 1) + ")"));
        // After the reload the refresh header is hidden again.
        assertEquals(View.GONE, pull.getChildAt(0).getVisibility());
        assertTrue(row(activity, "新开小店").isShown());
    }

    @Test
    public void waitMealAndArrivalTimesAreWordedFromTheTimestamps() {
        TaskFragment fragment = new TaskFragment();
        long now = System.currentTimeMillis();
        // The literal string null, as it may come from the server, gives a single space from all
        // three formatters.
        assertEquals(" ", fragment.formatWaitTime("null"));
        assertEquals(" ", fragment.formatMealTime("null"));
        assertEquals(" ", TaskFragment.formatArriveTime("null"));
        // 125 min 30 s gives 2小时5分钟 with seconds dropped, and 59 min 59 s stays 59分钟 with no hour
        // part.
        assertEquals("顾客已等2小时5分钟", fragment.formatWaitTime(String.valueOf(now - 125 * 60000 - 30000)));
        assertEquals("顾客已等59分钟", fragment.formatWaitTime(String.valueOf(now - 59 * 60000 - 59000)));
        // A local noon timestamp made with the old Date constructor. The meal text adds 40 minutes
        // (12:40), while formatArriveTime shows the given time itself (12:00).
        long noon = new Date(126, 11, 18, 12, 0).getTime();
        assertEquals("预计12:40前出餐", fragment.formatMealTime(String.valueOf(noon)));
        assertEquals("(12:00前送达)", TaskFragment.formatArriveTime(String.valueOf(noon)));
    }
}
