/*
 * Writes the percentage from arg1 into progressText, so arg1 = 42 gives a text ending in "42%".
 */
package com.yg994.delivery.update;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final NotificationUpdateActivity activity;

    ProgressHandler(NotificationUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.progressText.setText("当前进度 ： "
                + msg.arg1 + "%");
    }
}
