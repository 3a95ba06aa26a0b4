/*
 * Cancel button handler: when bound to the download service it sets the cancel flag and removes
 * the download notification, and it always closes the activity.
 */
package com.yg994.delivery.update;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final NotificationUpdateActivity activity;

    CancelClickListener(NotificationUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // not yet bound to the download service
        if (activity.downloadBinder != null) {
            activity.downloadBinder.cancel();
            activity.downloadBinder.cancelNotification();
        }
        activity.finish();
    }
}
