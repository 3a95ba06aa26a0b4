/*
 * Runs on the download thread. It streams the file at downloadUrl into the APK folder under
 * apkName, 1 KB per read, and reports percentages through the service's handler and listener. The
 * loop ends when a read returns nothing or cancelled is set. Any URL or I/O exception is reported
 * with code 2.
 */
package com.yg994.delivery.update;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadRunnable implements Runnable {
    final DownloadService service;

    DownloadRunnable(DownloadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(service.downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            // Asking for identity encoding keeps the Content-Length equal to the bytes read, which
            // the percentage relies on.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.connect();
            // 获取文件大小
            int length = conn.getContentLength();
            // 创建输入流
            InputStream is = conn.getInputStream();

            File file = new File("/sdcard/ygDeliverApk/");
            // 判断文件目录是否存在
            if (!file.exists()) {
                file.mkdirs();
            }

            String apkPath = "/sdcard/ygDeliverApk/" + service.apkName;
            File apkFile = new File(apkPath);
            FileOutputStream fos = new FileOutputStream(apkFile);

            int count = 0;
            // 缓存
            byte buf[] = new byte[1024];
            // 写入到文件中
            do {
                int numRead = is.read(buf);
                count += numRead;
                // Bytes so far over Content-Length: 51200 of 204800 bytes gives 25.
                service.progress = (int) (((float) count / length) * 100);
                // 更新进度
                Message message = service.handler.obtainMessage();
                message.what = 1;
                message.arg1 = service.progress;
                // Reports only when the value has risen at least one point since the last report,
                // so a read that leaves 25 at 25 sends nothing.
                if (service.progress >= service.lastReportedProgress + 1) {
                    service.handler.sendMessage(message);
                    service.lastReportedProgress = service.progress;
                    if (service.listener != null)
                        service.listener.onProgressUpdate(service.progress);
                }

                // Checked after the progress step, so the last read still reports; setting
                // cancelled ends the loop and makes the activity's onDestroy stop the service.
                if (numRead <= 0) {
                    // 下载完成通知安装
                    service.handler.sendEmptyMessage(0);
                    service.cancelled = true;
                    break;
                }
                fos.write(buf, 0, numRead);
            } while (!service.cancelled);

            fos.close();
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            service.handler.sendEmptyMessage(2);
        } catch (IOException e) {
            e.printStackTrace();
            service.handler.sendEmptyMessage(2);
        }
    }
}
