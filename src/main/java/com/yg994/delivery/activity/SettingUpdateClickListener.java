/*
 * Starts NotificationUpdateActivity with the URL and APK file name that SettingUpdateChecker
 * stored on the activity. It then sets the application-wide pending-update flag, which a later
 * task-screen version check reads.
 */
package com.yg994.delivery.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.yg994.delivery.update.NotificationUpdateActivity;

/**
 * Kicks off background APK download via NotificationUpdateActivity.
 */
class SettingUpdateClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    SettingUpdateClickListener(SettingActivity activity) {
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
