/*
 * Downloads an update APK, shows its progress in an ongoing notification with id 0, then opens the
 * package installer on the file. onStartCommand reads the URL and serViceCodeName extras and
 * creates the binder, the notification manager and the app reference, so it must run before onBind
 * hands out the binder; NotificationUpdateActivity calls startService before bindService. The
 * binder's start shows the notification, and via DownloadThread, startDownload runs
 * DownloadRunnable on another thread. DownloadHandler turns that thread's messages into
 * notification and pending-update changes.
 */
package com.yg994.delivery.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.yg994.delivery.R;
import com.yg994.delivery.application.ContextUtil;

import java.io.File;

@SuppressWarnings("deprecation")
public class DownloadService extends Service {

    // 下载的url地址
    String downloadUrl;
    String apkName;
    private DownloadBinder binder;
    NotificationManager notificationManager;
    Notification.Builder notificationBuilder;
    Notification notification;
    ContextUtil app;

    /**
     * Written by the binder and by the download loop on different threads; volatile makes a cancel
     * visible at the loop's next check. It also turns true when the download ends.
     */
    volatile boolean cancelled;

    boolean isCompleted = false;
    Context context = this;

    int progress;
    ProgressListener listener;

    Handler handler = new DownloadHandler(this);

    /**
     * Last percentage sent to the handler; DownloadRunnable only reports values at least one above
     * it.
     */
    int lastReportedProgress = 0;

    /**
     * Thread running DownloadRunnable; DownloadBinder.start checks it so two downloads do not run
     * at once.
     */
    Thread downloadThread;


    private Runnable downloadTask = new DownloadRunnable(this);


    final void startDownload() {
        // Cleared here because a finished or cancelled download leaves it true.
        cancelled = false;
        startDownloadThread();
    }


    final void showNotification() {
        notificationBuilder = new Notification.Builder(this);
        RemoteViews remoteViews = new RemoteViews(getPackageName(),
                R.layout.download_notification_layout);
        remoteViews.setTextViewText(R.id.name, "");
        notificationBuilder.setContent(remoteViews);

        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);

        Intent intent = new Intent(this, NotificationUpdateActivity.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        notification = notificationBuilder.getNotification();
        // Replacing the flags keeps the notification ongoing until DownloadHandler removes it or
        // makes it auto-cancel at 100.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(0, notification);
    }

    private void startDownloadThread() {
        downloadThread = new Thread(downloadTask);
        downloadThread.start();
    }

    final void openApk(){
        // Opens only a file that exists at the path DownloadRunnable writes; the "finish" update
        // then closes the activity through its listener.
        File apkFile = new File("/sdcard/ygDeliverApk/" + apkName);
        if (apkFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
            listener.onProgressUpdate("finish");
        }
    }
    public DownloadService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        app.setPendingUpdate(false);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        downloadUrl = intent.getStringExtra("URL");
        apkName = intent.getStringExtra("serViceCodeName");

        binder = new DownloadBinder(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        app = (ContextUtil) getApplication();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
