/*
 * Robolectric tests for push notifications. startPush logs a courier in, takes the Service1 start
 * that TaskActivity requests and runs it through create and startCommand. It checks that Service2
 * is started too, then waits for the stub's push socket. newOrderNotified clears notifications,
 * adds an order and waits for the first new one. The second test has the server close the socket
 * and waits for reconnection. It then checks that onTrimMemory stops both services and starts them
 * again, in that order.
 */
package com.yg994.delivery.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.yg994.delivery.Ui;
import com.yg994.delivery.activity.TaskActivity;
import com.yg994.delivery.application.ContextUtil;
import com.yg994.delivery.stubs.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Backend backend = Ui.backend();
    private final Application app = RuntimeEnvironment.getApplication();

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The task screen's start of Service1, played as Android would, for a logged-in courier. */
    private ServiceController<Service1> startPush(String phone) {
        Backend.Courier courier = Ui.courier(phone);
        Ui.logIn(courier);
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        Intent start = shadowOf(tasks).getNextStartedService();
        assertEquals(Service1.class.getName(), start.getComponent().getClassName());
        ServiceController<Service1> service = Robolectric.buildService(Service1.class, start).create().startCommand(0, 1);
        // Starting Service1 starts Service2 through the application, so that start is read from
        // the app's record, not the activity's.
        assertEquals(Service2.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Ui.until("the push socket", () -> backend.connected(courier.deliverId));
        return service;
    }

    private void newOrderNotified(String shopName) {
        // Clearing first means notification 0 can only come from the order added next.
        notifications().cancelAll();
        backend.addOrder(shopName, "天河路20号", "天河路21号", 23.13, 113.32, 23.14, 113.33, System.currentTimeMillis());
        Ui.until("the notification", () -> shadowOf(notifications()).getNotification(0) != null);
    }

    @Test
    public void aPublishedOrderPostsTheNewOrderNotification() {
        startPush("12700000111");
        newOrderNotified("推送小店");
        Notification notification = shadowOf(notifications()).getNotification(0);
        assertEquals("骑手接单提醒", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您有新的订单提醒", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("android.resource://com.yg994.delivery/2131099648", notification.sound.toString());
        assertEquals(TaskActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void afterTheServerClosesTheSocketServiceReconnectsAndTrimRestartsBoth() {
        ServiceController<Service1> controller = startPush("12700000112");
        Service1 service = controller.get();
        String deliverId = Ui.courier("12700000112").deliverId;
        backend.disconnect(deliverId);
        // Service1's isOpen flag is the service's own view of the socket. It must drop before the
        // stub reports the connection gone.
        Ui.until("the server's word that the socket is closed", () -> !service.isOpen);
        assertFalse(backend.connected(deliverId));
        // The service reconnects by itself, and a new order then still produces a notification.
        Ui.until("the reconnection", () -> backend.connected(deliverId));
        newOrderNotified("重连小店");

        ContextUtil context = (ContextUtil) app;
        // Empties the record of earlier starts, popping one stop for each start, so the four
        // asserts below see only what onTrimMemory does.
        while (shadowOf(app).getNextStartedService() != null) {
            shadowOf(app).getNextStoppedService();
        }
        // TRIM_MEMORY_BACKGROUND stops Service1 then Service2 and starts them again in the same
        // order.
        context.onTrimMemory(Application.TRIM_MEMORY_BACKGROUND);
        assertEquals(Service1.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(Service2.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(Service1.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(Service2.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
