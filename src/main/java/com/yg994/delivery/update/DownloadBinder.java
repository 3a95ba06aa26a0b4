/*
 * Local binder given to NotificationUpdateActivity; it works directly on DownloadService's fields
 * to start, watch and cancel the download.
 */
package com.yg994.delivery.update;

import android.os.Binder;

public class DownloadBinder extends Binder {
	final DownloadService service;

	public DownloadBinder(DownloadService service) {
		this.service = service;
	}

	public void start() {

		// A new download starts only when none is running: progress resets to 0, notification 0 is
		// shown, and DownloadThread calls startDownload.
		if (service.downloadThread == null || !service.downloadThread.isAlive()) {
			service.progress = 0;
			service.showNotification();
			new DownloadThread(this).start();
		}

	}

	public void setListener(ProgressListener aListener) {

		service.listener = aListener;
	}

	public void cancel() {
		service.cancelled = true;
	}

	public boolean isCancelled() {
		return service.cancelled;
	}

	public void cancelNotification() {
		// Code 2 makes DownloadHandler clear the pending-update flag and remove notification 0.
		service.handler.sendEmptyMessage(2);
	}

}
