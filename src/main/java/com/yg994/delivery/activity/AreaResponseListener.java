/*
 * Handles the server reply to the AreaActivity's area submission. A network error, or a reply
 * whose success field is anything but "true", shows a failure toast. A "true" reply writes the
 * chosen province, city and district into the address field, joined by hyphens. It then closes the
 * activity and opens LoginActivity. The activity's loading dialog is cancelled on every path.
 */
package com.yg994.delivery.activity;

import android.content.Intent;
import android.util.Log;

import com.android.volley.VolleyError;
import com.yg994.delivery.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AreaResponseListener implements RequestCallback {

    final AreaActivity activity;

    AreaResponseListener(AreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        activity.toaster.show("设置区域范围失败");
        activity.loadingDialog.cancel();
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("AreaActivity", "onSuccess: " + response + "  id:" + activity.userId + "::::" + activity.provinceId + "," + activity.cityId + "," + activity.districtId);
            JSONObject json = new JSONObject(response);
            // The value is kept on the activity and compared as a string, so only the exact text
            // "true" counts as success; a reply without the field throws JSONException.
            activity.submitResult = json.getString("success");
            if ("true".equals(activity.submitResult)) {
                activity.toaster.show("设置区域范围成功");
                activity.addressEdit.setText(activity.provinceName + "-" + activity.cityName + "-" + activity.districtName);
                activity.finish();
                activity.startActivity(new Intent(activity, LoginActivity.class));
            } else {
                activity.toaster.show("设置区域范围失败");
            }
        } catch (JSONException e) {
        }
        // Sits after the try block, so the dialog is also cancelled when the reply cannot be
        // parsed as JSON.
        activity.loadingDialog.cancel();
    }
}
