/*
 * Connection NotificationUpdateActivity binds with: on connect it stores the DownloadBinder, marks
 * the activity bound, registers its listener and starts the download; on disconnect it only clears
 * bound.
 */
package com.yg994.delivery.update;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class UpdateServiceConnection implements ServiceConnection {
    final NotificationUpdateActivity activity;

    UpdateServiceConnection(NotificationUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // This runs on every bind from onResume; start ignores the call while a download thread is
        // alive.
        activity.downloadBinder = (DownloadBinder) service;
        activity.bound = true;
        activity.downloadBinder.setListener(activity.progressListener);
        activity.downloadBinder.start();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.bound = false;
    }
}
