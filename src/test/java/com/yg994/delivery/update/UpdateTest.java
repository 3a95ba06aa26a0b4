/*
 * Robolectric tests of the in-app update: startUpdate makes the backend offer version 2 with a
 * random APK of a given size, logs a courier in and opens the task screen. It then accepts the
 * update dialog and checks the intent that opens NotificationUpdateActivity. Because Robolectric
 * does not run a started service, the test itself creates DownloadService from that intent and
 * registers its binder before building the activity. The three tests then let the download finish,
 * cancel it, or make it fail. restore runs after each test and resets the backend fields these
 * tests change.
 */
package com.yg994.delivery.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.yg994.delivery.R;
import com.yg994.delivery.Ui;
import com.yg994.delivery.activity.TaskActivity;
import com.yg994.delivery.application.ContextUtil;
import com.yg994.delivery.stubs.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Where the finished download is expected; restore deletes it so a later test never reads a
     * file left by an earlier one.
     */
    private static final File APK = new File("/sdcard/ygDeliverApk/delivery.apk");
    private final Backend backend = Ui.backend();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by startUpdate; the cancel and failure tests wait on its downloadThread.
     */
    private DownloadService service;
    /** Set for a server that answers the version check but fails the download. */
    private boolean downloadFails;

    /**
     * version and failing are changed in startUpdate, so they are put back to the defaults of 1
     * and false after every test.
     */
    @After
    public void restore() {
        backend.version = 1;
        backend.failing = false;
        APK.delete();
    }

    /**
     * A newer version on the server: the task screen's dialog, "下载", and the update screen bound
     * to the download service, with the test playing Android's part in starting and binding it.
     */
    private NotificationUpdateActivity startUpdate(int apkSize) {
        // Version 2 against the 1 that restore leaves, so the check on the task screen has a newer
        // version to offer.
        backend.version = 2;
        backend.apk = new byte[apkSize];
        // Seeding with the size gives the same bytes for the same size on every run, for example
        // the same 300000 bytes in the install test.
        new Random(apkSize).nextBytes(backend.apk);
        Ui.logIn(Ui.courier("12800000101"));
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        // The dialog is not there right after setup, so the test polls until it appears.
        Ui.until("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到新版本", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent update = Ui.nextStarted(tasks);
        assertEquals(NotificationUpdateActivity.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getStringExtra("URL").startsWith("https://www.delivery.example/downLoad/delivery.apk?requestType=APPfgt&yuguo_date_669="));
        assertEquals("delivery.apk", update.getStringExtra("serViceCodeName"));
        // failing is only switched on now, after the version check has been answered, so only the
        // download itself meets the failing server.
        backend.failing = downloadFails;

        // The service gets the update extras (URL and serViceCodeName) and one onStartCommand. Its
        // binder is registered so that the activity's bindService connects to this same instance.
        Intent start = new Intent(app, DownloadService.class).putExtras(update);
        service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(start));
        NotificationUpdateActivity activity = Robolectric.buildActivity(NotificationUpdateActivity.class, update).setup().get();
        Intent started = shadowOf(activity).getNextStartedService();
        // The activity may start other services first; this skips them until the DownloadService
        // intent comes up.
        while (!DownloadService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(activity).getNextStartedService();
        }
        assertEquals(update.getStringExtra("URL"), started.getStringExtra("URL"));
        assertEquals("delivery.apk", started.getStringExtra("serViceCodeName"));
        return activity;
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void newerVersionIsDownloadedWithProgressAndOpenedInTheInstaller() throws Exception {
        NotificationUpdateActivity activity = startUpdate(300000);
        Intent[] installer = new Intent[1];
        // A one-element array lets the lambda hand back the intent it found, since a lambda may
        // only capture effectively final locals.
        Ui.until("the installer", () -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("file://" + APK, installer[0].getDataString());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        assertArrayEquals(backend.apk, Files.readAllBytes(APK.toPath()));
        // After a complete download the activity closes itself, shows 100 percent and removes
        // notification 0.
        assertTrue(activity.isFinishing());
        assertEquals(100, activity.progressBar.getProgress());
        assertEquals("当前进度 ： 100%", ((TextView) activity.findViewById(R.id.currentPos)).getText().toString());
        assertNull(shadowOf(notifications()).getNotification(0));
    }

    @Test
    public void cancelStopsTheDownloadAndRemovesItsNotification() throws Exception {
        NotificationUpdateActivity activity = startUpdate(20000000);
        // Runs pending main-thread work so the service can start its download thread, then spins
        // until that thread exists.
        shadowOf(Looper.getMainLooper()).idle();
        while (service.downloadThread == null) {
            Thread.yield();
        }
        // Clearing notification 0 first means the wait below only passes once the service posts a
        // fresh progress notification.
        notifications().cancel(0);
        Ui.until("a progress update", () -> shadowOf(notifications()).getNotification(0) != null);
        Notification progress = shadowOf(notifications()).getNotification(0);
        activity.findViewById(R.id.cancel).performClick();
        // Waits at most 20 seconds for the thread to end, then runs the UI work it posted.
        service.downloadThread.join(20000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(notifications()).getNotification(0));
        // Inflates the captured notification's RemoteViews to read its progress text. The pattern
        // accepts 1% to 99%, so the download had started but had not finished.
        TextView rate = progress.contentView.apply(app, null).findViewById(R.id.tv_progress);
        assertTrue(rate.getText().toString().matches("[1-9][0-9]?%"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // A cancelled download leaves a file shorter than the APK and never opens the installer.
        assertTrue(APK.length() < backend.apk.length);
        assertFalse(service.downloadThread.isAlive());
    }

    @Test
    public void aFailedDownloadClearsItsNotificationAndThePendingUpdate() throws Exception {
        // Read by startUpdate when it switches the backend to failing.
        downloadFails = true;
        startUpdate(1000);
        shadowOf(Looper.getMainLooper()).idle();
        while (service.downloadThread == null) {
            Thread.yield();
        }
        service.downloadThread.join(20000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications()).getNotification(0));
        // The application is a ContextUtil here, so its pending-update flag can be read directly.
        assertFalse(((ContextUtil) app).getPendingUpdate());
    }
}
