/*
 * Exercises the order rows and side controls of TaskActivity under Robolectric, using
 * TaskListTest's helpers to open the task screen, wait for a tab title and find a row by shop
 * name. Orders are added to the Backend, and their status and courierPhone fields are changed
 * directly to set up races, while the failing flag forces network errors. Checks read the row, the
 * toast, the started intent or the Backend order. The last test also covers work status,
 * distribution type, location, messages and the double back press.
 */
package com.yg994.delivery.activity;

import static com.yg994.delivery.Ui.toastShows;
import static com.yg994.delivery.activity.TaskListTest.openTasks;
import static com.yg994.delivery.activity.TaskListTest.row;
import static com.yg994.delivery.activity.TaskListTest.text;
import static com.yg994.delivery.activity.TaskListTest.titleOnceLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.yg994.delivery.R;
import com.yg994.delivery.StreetGeocoder;
import com.yg994.delivery.Ui;
import com.yg994.delivery.stubs.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderActionsTest {
    private final Backend backend = Ui.backend();

    /**
     * Adds an order created now with fixed addresses and coordinates; the first address is the one
     * the navigation intents later name as the destination.
     */
    private Backend.Order newOrder(String shopName) {
        return backend.addOrder(shopName, "天河路9号", "天河路10号", 23.1366, 113.3210, 23.14, 113.33, System.currentTimeMillis());
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(View row) {
        // The order_state view is both the row's action button and its state label.
        row.findViewById(R.id.order_state).performClick();
    }

    @Test
    public void anOrderIsGrabbedPickedUpAndDeliveredThroughTheRows() {
        Backend.Order order = newOrder("一单到底店");
        TaskActivity activity = openTasks("13200000061");
        titleOnceLoaded(activity.taskText, "新任务");
        View row = row(activity, "一单到底店");
        // Grabbing sets the order's status to 2 and relabels the row in place.
        tap(row);
        toastShows("抢单成功,请尽快取货");
        assertEquals("已抢单", text(row, R.id.order_state));
        assertEquals(2, order.status);

        activity.pickUpText.performClick();
        // The pick-up tab title carries the count of its rows, with two spaces before the bracket.
        assertEquals("待取货  (1)", titleOnceLoaded(activity.pickUpText, "待取货"));
        row = row(activity, "一单到底店");
        assertEquals("待取货", text(row, R.id.order_state));
        tap(row);
        toastShows("确认成功");
        assertEquals("已取货", text(row, R.id.order_state));

        activity.arriveText.performClick();
        assertEquals("待送达  (1)", titleOnceLoaded(activity.arriveText, "待送达"));
        row = row(activity, "一单到底店");
        assertEquals("联系客户", text(row, R.id.contact_text));
        // The pick-up confirmation showed the same toast text, so toasts are cleared to make the
        // check below require a fresh one.
        ShadowToast.reset();
        tap(row);
        toastShows("确认成功");
        assertEquals("已送达", text(row, R.id.order_state));
        // Delivery sets status 4 and keeps this courier on the order.
        assertEquals(4, order.status);
        assertEquals("13200000061", order.courierPhone);
    }

    @Test
    public void anOrderTakenMeanwhileReloadsTheListAndAFailedConfirmationSaysSo() {
        Backend.Order gone = newOrder("被抢走的店");
        TaskActivity activity = openTasks("13200000062");
        String before = titleOnceLoaded(activity.taskText, "新任务");
        View row = row(activity, "被抢走的店");
        backend.failing = true;
        // A network failure shows its toast and leaves the row's label unchanged.
        tap(row);
        toastShows("网络出错");
        backend.failing = false;
        assertEquals("抢单", text(row, R.id.order_state));
        // Marking the order as taken outside the screen makes the next grab answer that it is
        // already taken and reload the list, which shows up as a changed task title.
        gone.status = 2;
        tap(row);
        toastShows("该订单已被抢");
        Ui.until("the reload", () -> !activity.taskText.getText().toString().equals(before));

        // An order already assigned to this courier at status 2 is listed under pick-up. Setting
        // status 5 after it has loaded makes the confirmation fail and leaves the row as it was.
        Backend.Order cancelled = newOrder("取消了的店");
        cancelled.status = 2;
        cancelled.courierPhone = "13200000062";
        activity.pickUpText.performClick();
        titleOnceLoaded(activity.pickUpText, "待取货");
        row = row(activity, "取消了的店");
        cancelled.status = 5;
        tap(row);
        toastShows("确认失败,请重新确认");
        assertEquals("待取货", text(row, R.id.order_state));
    }

    @Test
    public void contactAndNavigationRowsOpenTheDialerAndAMapAppElseTheMarket() {
        newOrder("联系我们店");
        TaskActivity activity = openTasks("13200000063");
        titleOnceLoaded(activity.taskText, "新任务");
        View row = row(activity, "联系我们店");
        // Contact opens the dialer on the order's number without placing the call.
        row.findViewById(R.id.contact).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:020-88880000", dial.getDataString());

        // With neither map app installed, navigation opens the market page of the Baidu map app
        // and asks for one of the apps to be installed.
        row.findViewById(R.id.gps).performClick();
        assertEquals("market://details?id=com.baidu.BaiduMap", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("请安装百度地图或者高德地图", ShadowToast.getTextOfLatestToast());

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // With only the AMap package installed, the intent targets that package by name and gives
        // the shop address as the destination.
        shadowOf(activity.getPackageManager()).installPackage(amap);
        row.findViewById(R.id.gps).performClick();
        Intent navigate = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navigate.getPackage());
        assertTrue(navigate.getDataString().startsWith("androidamap://route?"));
        assertTrue(navigate.getDataString().contains("&dname=天河路9号"));

        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Once both apps are installed, the Baidu intent is chosen, starting with bike navigation
        // from a fixed origin.
        shadowOf(activity.getPackageManager()).installPackage(baidu);
        row.findViewById(R.id.gps).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("baidumap://map/bikenavi?origin=23.1291, 113.2644"));
    }

    /**
     * The StreetGeocoder shadow is active here, and the location toast below must name 天河路385号.
     */
    @Test
    @Config(shadows = StreetGeocoder.class)
    public void workStatusTypeGpsMessageAndBackTwice() {
        TaskActivity activity = openTasks("13200000064");
        assertEquals("收工ING", shown(activity, R.id.title));
        activity.findViewById(R.id.start).performClick();
        Ui.until("the start of work", () -> "开工ING".equals(shown(activity, R.id.title)));
        // Starting work writes status "1" to both the Backend courier and the preferences, and a
        // freshly built screen shows it.
        assertEquals("1", backend.courier("13200000064").status);
        assertEquals("1", activity.getSharedPreferences("userInfo", 0).getString("status", null));
        TaskActivity reopened = Robolectric.buildActivity(TaskActivity.class).setup().get();
        assertEquals("开工ING", shown(reopened, R.id.title));
        reopened.findViewById(R.id.close).performClick();
        Ui.until("the end of work", () -> "收工ING".equals(shown(reopened, R.id.title)));
        // Ending work shows close_work_image and stores "0".
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.close_work_image).getVisibility());
        assertEquals("0", backend.courier("13200000064").status);
        assertEquals("收工ING", shown(Robolectric.buildActivity(TaskActivity.class).setup().get(), R.id.title));
        backend.failing = true;
        reopened.findViewById(R.id.start).performClick();
        toastShows("网络出错");
        backend.failing = false;
        // A failed change must not leave the loading dialog showing.
        assertFalse(reopened.loadingDialog.isShowing());
        // A phone the Backend does not know makes it refuse the change with its own toast. The
        // phone is restored afterwards because the later steps use this courier's preferences.
        activity.getSharedPreferences("userInfo", 0).edit().putString("phone", "13200000099").commit();
        TaskActivity stranger = Robolectric.buildActivity(TaskActivity.class).setup().get();
        stranger.findViewById(R.id.start).performClick();
        toastShows("状态更改失败");
        assertFalse(stranger.loadingDialog.isShowing());
        activity.getSharedPreferences("userInfo", 0).edit().putString("phone", "13200000064").commit();

        activity.findViewById(R.id.distribution_type).performClick();
        Intent toType = shadowOf(activity).getNextStartedActivityForResult().intent;
        TypeActivity type = Robolectric.buildActivity(TypeActivity.class, toType).setup().get();
        type.findViewById(R.id.take_away).performClick();
        assertTrue(type.isFinishing());
        // Choosing take-away finishes TypeActivity with result code 2, which is handed back to the
        // task screen by hand.
        assertEquals(2, shadowOf(type).getResultCode());
        shadowOf(activity).receiveResult(toType, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
        // After that result the type label is empty, and a new screen still shows the courier's
        // name and phone.
        assertEquals("", ((TextView) activity.findViewById(R.id.type)).getText().toString());
        TaskActivity afterType = Robolectric.buildActivity(TaskActivity.class).setup().get();
        assertEquals("测试骑手 13200000064", shown(afterType, R.id.name) + " " + shown(afterType, R.id.phone));

        activity.findViewById(R.id.gps).performClick();
        toastShows("你当前定位于：天河路385号");
        activity.findViewById(R.id.message).performClick();
        toastShows("暂时没有此功能");

        // Built first so the second back press can be seen finishing it together with the task
        // screen.
        Activity other = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The first back press only shows the exit toast and keeps the screen open; the second
        // press finishes it.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertTrue(other.isFinishing());
    }
}
