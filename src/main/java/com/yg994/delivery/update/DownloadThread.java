/*
 * Started by DownloadBinder.start; it calls startDownload, which starts a further thread for the
 * transfer itself.
 */
package com.yg994.delivery.update;

class DownloadThread extends Thread {
    final DownloadBinder binder;

    DownloadThread(DownloadBinder binder) {
        this.binder = binder;
    }

    @Override
    public void run() {
        binder.service.startDownload();
    }
}
