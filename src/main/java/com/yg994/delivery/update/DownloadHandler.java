/*
 * Applies DownloadRunnable's messages to notification 0 and to the app's pending-update flag. Code
 * 0 means the stream ended: the flag is cleared, the notification removed and the APK opened. Code
 * 1 carries the percentage in arg1 and sets the flag; below 100 it redraws the progress views, and
 * at 100 it stops the service. Code 2, sent on failure or cancel, clears the flag and removes the
 * notification.
 */
package com.yg994.delivery.update;

import android.app.Notification;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.yg994.delivery.R;

class DownloadHandler extends Handler {
    final DownloadService service;

    DownloadHandler(DownloadService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // 当成功下载完成后
                service.app.setPendingUpdate(false);
                service.notificationManager.cancel(0);
                service.openApk();
                break;
            case 1:
                // 当正在下载中的时候更新提示栏
                int rate = msg.arg1;
                service.app.setPendingUpdate(true);
                // Example: arg1 = 42 sets the text to "42%" and the bar to 42 of 100, then posts
                // notification 0 again so it updates in place.
                if (rate < 100) {
                    // 获取service.notification本地预览
                    RemoteViews contentView = service.notification.contentView;
                    // 更新提示栏中的文字
                    contentView.setTextViewText(R.id.tv_progress, rate + "%");
                    // 更新进度条
                    contentView.setProgressBar(R.id.progressbar, 100, rate,
                            false);
                    service.notificationManager.notify(0, service.notification);
                } else {
                    // At 100 the notification becomes auto-cancel and loses its custom view,
                    // isCompleted is set, and stopSelf asks the service to stop.
                    service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                    service.notification.contentView = null;
                    Intent intent = new Intent(service.context,
                            NotificationUpdateActivity.class);
                    intent.putExtra("completed", "yes");
                    service.isCompleted = true;
                    service.stopSelf();// 停掉服务自身
                }
                break;
            case 2:
                service.app.setPendingUpdate(false);
                service.notificationManager.cancel(0);
                break;
        }

    }
}
