/*
 * Handles the reply to a latest-version request from the settings screen. On a "true" success flag
 * it reads the nested sysAppApk object and builds a signed download URL. It stores that URL, the
 * remote version code and the APK file name on the activity. It then either toasts that no update
 * is needed or opens the update dialog. SettingUpdateClickListener later reads updateUrl and
 * apkFile from the activity, so these fields are set before the dialog can appear.
 */
package com.yg994.delivery.activity;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.yg994.delivery.R;
import com.yg994.delivery.net.ApiConstants;
import com.yg994.delivery.net.RequestCallback;
import com.yg994.delivery.net.RsaSigner;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback of latest version query; compares with installed versionCode and prompts.
 */
class SettingUpdateChecker implements RequestCallback {
    final SettingActivity activity;

    SettingUpdateChecker(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String state = json.getString("success");
            if ("true".equals(state)) {
                JSONObject inner = new JSONObject(json.getString("sysAppApk"));
                // The same timestamp goes into the date parameter and, with a fixed suffix, into
                // the signed token, so the two stay consistent.
                String timestamp = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss")
                        .format(new Date());
                String path = json.getString("versionURL");
                activity.updateUrl = "https://www.delivery.example" + path
                        + "?requestType=APPfgt&yuguo_date_669=" + timestamp
                        + "&yuguo_token_669="
                        + RsaSigner.sign(
                        timestamp + "ygAPP",
                        ApiConstants.SIGN_KEY, "utf-8");
                activity.remoteVersionCode = Integer.parseInt(inner
                        .getString("version"));
                activity.apkFile = inner.getString("apkFile");
                int localVersion = activity.getVersionCode(activity);
                // Remote 5 against local 5 toasts "no update"; remote 6 opens the dialog; remote
                // -1 also falls to the dialog branch.
                if (activity.remoteVersionCode <= localVersion
                        && activity.remoteVersionCode != -1) {
                    Toast.makeText(activity, R.string.soft_update_no,
                            Toast.LENGTH_LONG).show();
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
