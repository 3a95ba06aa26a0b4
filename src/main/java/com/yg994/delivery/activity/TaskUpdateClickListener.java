/*
 * Starts NotificationUpdateActivity with the URL and APK file name that TaskUpdateChecker stored.
 * It then sets the pending-update flag that TaskUpdateChecker reads to toast once when a later
 * check finds the app up to date.
 */
package com.yg994.delivery.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.yg994.delivery.update.NotificationUpdateActivity;

/**
 * Starts the background APK download.
 */
class TaskUpdateClickListener implements DialogInterface.OnClickListener {
    final TaskActivity activity;

    TaskUpdateClickListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, NotificationUpdateActivity.class);
        intent.putExtra("URL", activity.updateUrl);
        intent.putExtra("serViceCodeName", activity.apkFile);
        activity.startActivity(intent);
        activity.appContext.setPendingUpdate(true);
    }
}
