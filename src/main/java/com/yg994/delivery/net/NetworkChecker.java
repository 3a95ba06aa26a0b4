/*
 * Checks for an active network and, when there is none, shows a dialog asking the user to turn on
 * mobile data or Wi-Fi. The context goes into a static field so the dialog builder can use it.
 */
package com.yg994.delivery.net;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

    static Context context;

    public static boolean isNetworkAvailable(Context context) {

        NetworkChecker.context = context;

        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();

            // An active network that reports itself unavailable returns false without the dialog.
            // Only a missing network or a null context leads to it.
            if (info != null) {
                return info.isAvailable();
            }
        }
        showNoNetworkDialog();
        return false;
    }

    private static void showNoNetworkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("没有可用的网络").setMessage("请开启网络数据或WIFI网络连接");

        // The positive button goes to DialogClickListener; the neutral button only closes the
        // dialog.
        builder.setPositiveButton("确定", new DialogClickListener())
                .setNeutralButton("取消", null).create();

        builder.show();
    }
}
