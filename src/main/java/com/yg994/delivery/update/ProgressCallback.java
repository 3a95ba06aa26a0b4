/*
 * Listener that DownloadService calls with an Integer percentage or the string "finish"; a
 * percentage sets the bar directly and the text through progressHandler, and "finish" closes the
 * activity.
 */
package com.yg994.delivery.update;

import android.os.Message;

class ProgressCallback implements ProgressListener {
    final NotificationUpdateActivity activity;

    ProgressCallback(NotificationUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressUpdate(Object data) {
        if ("finish".equals(data)) {
            activity.finish();
        } else {
            int progress = (Integer) data;
            activity.progressBar.setProgress(progress);
            Message msg = new Message();
            msg.arg1 = progress;
            activity.progressHandler.sendMessage(msg);
        }
    }
}
