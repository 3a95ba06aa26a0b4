package com.yg994.delivery.activity;

import com.android.volley.VolleyError;
import com.yg994.delivery.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class HeadUploadResponseListener implements RequestCallback {

    final PersonSettingActivity activity;

    HeadUploadResponseListener(PersonSettingActivity personsettingactivity) {
        activity = personsettingactivity;
    }

    @Override
    public void onError(VolleyError volleyerror) {
        activity.toaster.show("网络出错");
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(String s) {
        try {
            JSONObject jsonobject = new JSONObject(s);
            activity.message = jsonobject.getString("success");
            if (activity.message.equals("false")) {
                activity.toaster.show("头像修改失败");
            } else if (activity.message.equals("true")) {
                activity.headIconUrl = "http://images.delivery-service.example/" + jsonobject.getString("headicon");
                activity.prefsEditor.putString("headIcon", activity.headIconUrl);
                activity.prefsEditor.commit();
                activity.toaster.show("头像修改成功");
            }
            activity.loadingDialog.dismiss();
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            activity.toaster.show("头像修改失败");
            activity.loadingDialog.dismiss();
        }
    }
}
