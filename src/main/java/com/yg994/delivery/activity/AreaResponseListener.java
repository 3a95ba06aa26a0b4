package com.yg994.delivery.activity;

import android.content.Intent;
import android.util.Log;

import com.android.volley.VolleyError;
import com.yg994.delivery.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AreaResponseListener implements RequestCallback {

    final AreaActivity activity;

    AreaResponseListener(AreaActivity areaactivity) {
        activity = areaactivity;
    }

    @Override
    public void onError(VolleyError volleyerror) {
        activity.toaster.show("设置区域范围失败");
        activity.loadingDialog.cancel();
    }

    @Override
    public void onSuccess(String s) {
        try {
            Log.e("AreaActivity", "onSuccess: " + s + "  id:" + activity.userId + "::::" + activity.provinceId + "," + activity.cityId + "," + activity.districtId);
            JSONObject jsonobject = new JSONObject(s);
            activity.addressDraft = jsonobject.getString("success");
            if ("true".equals(activity.addressDraft)) {
                activity.toaster.show("设置区域范围成功");
                activity.addressEdit.setText(activity.provinceName + "-" + activity.cityName + "-" + activity.districtName);
                activity.finish();
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            } else {
                activity.toaster.show("设置区域范围失败");
            }
        } catch (JSONException jsonexception) {
        }
        activity.loadingDialog.cancel();
    }
}
