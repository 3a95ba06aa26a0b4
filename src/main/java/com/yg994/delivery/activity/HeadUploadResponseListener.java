/*
 * Handles the server reply to a head-icon upload from PersonSettingActivity. When the success
 * field is "true", it builds the full image URL from the returned file name, stores it under
 * headIcon in the activity's preferences and reports success. A "false" field, a parse error or a
 * network error reports failure. The loading dialog is dismissed on every path.
 */
package com.yg994.delivery.activity;

import com.android.volley.VolleyError;
import com.yg994.delivery.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class HeadUploadResponseListener implements RequestCallback {

    final PersonSettingActivity activity;

    HeadUploadResponseListener(PersonSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        activity.toaster.show("网络出错");
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            activity.uploadResult = json.getString("success");
            // Any success value other than "false" or "true" shows no toast, but the dialog below
            // is still dismissed.
            if (activity.uploadResult.equals("false")) {
                activity.toaster.show("头像修改失败");
            } else if (activity.uploadResult.equals("true")) {
                // The reply carries only a file name; prefixing the image host turns it into the
                // URL that is stored and later loaded.
                activity.headIconUrl = "http://images.delivery-service.example/" + json.getString("headicon");
                activity.prefsEditor.putString("headIcon", activity.headIconUrl);
                // commit writes the change to storage before returning.
                activity.prefsEditor.commit();
                activity.toaster.show("头像修改成功");
            }
            activity.loadingDialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.toaster.show("头像修改失败");
            activity.loadingDialog.dismiss();
        }
    }
}
