/*
 * Handles the reply to a latest-version request from the task screen in the same way as the
 * settings check. It stores the signed download URL, remote version code and APK file name on the
 * activity before any dialog can read them. It differs when no update is needed: it stays silent
 * unless the application's pending-update flag is set, which the update click listeners set after
 * starting a download. In that case it shows an up-to-date toast and clears the flag.
 */
package com.yg994.delivery.activity;

import com.android.volley.VolleyError;
import com.yg994.delivery.net.RequestCallback;
import com.yg994.delivery.net.RsaSigner;
import com.yg994.delivery.net.ApiConstants;
import com.yg994.delivery.net.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Version query callback triggers the home update dialog when newer APK exists.
 */
class TaskUpdateChecker implements RequestCallback {
    final TaskActivity activity;

    TaskUpdateChecker(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String success = json.getString("success");
            if ("true".equals(success)) {
                JSONObject inner = new JSONObject(json.getString("sysAppApk"));
                String timestamp = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss")
                        .format(new Date());
                String path = json.getString("versionURL");
                activity.updateUrl = "https://www.delivery.example" + path
                        + "?requestType=APPfgt&yuguo_date_669=" + timestamp
                        + "&yuguo_token_669="
                        + RsaSigner.sign(
                        timestamp + "ygAPP",
                        ApiConstants.SIGN_KEY, "utf-8");
                activity.remoteVersionCode = Integer
                        .parseInt(inner.getString("version"));
                activity.apkFile = inner.getString("apkFile");
                int current = activity.getVersionCode(activity);
                // Remote 5 against local 5 takes this branch; remote 6, or remote -1, opens the
                // dialog.
                if (activity.remoteVersionCode <= current
                        && activity.remoteVersionCode != -1) {
                    if(activity.appContext.getPendingUpdate()){
                        new ToastHelper(activity).show("已经是最新版本");
                        // Clearing the flag makes the toast appear at most once per download
                        // start.
                        activity.appContext.setPendingUpdate(false);
                    }
                } else {
                    activity.showUpdateDialog();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
