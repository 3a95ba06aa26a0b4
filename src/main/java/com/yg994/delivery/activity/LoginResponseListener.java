package com.yg994.delivery.activity;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.yg994.delivery.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener implements RequestCallback {

    final LoginActivity activity;

    LoginResponseListener(LoginActivity loginactivity) {
        activity = loginactivity;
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
            activity.deviceToken = jsonobject.getString("success");
            if (activity.deviceToken.equals("false")) {
                activity.toaster.show("用户名和密码错误");
            } else if (activity.deviceToken.equals("true")) {
                activity.deviceName = jsonobject.getString("deliver");
                JSONObject jsonobject1 = new JSONObject(activity.deviceName);
                activity.prefsEditor = activity.prefs.edit();
                activity.prefsEditor.clear();
                activity.prefsEditor.putString("phone", activity.phone);
                if (activity.rememberCheckBox.isChecked()) {
                    activity.prefsEditor.putString("password", activity.password);
                    activity.prefsEditor.putBoolean("remberPwd", true);
                } else {
                    activity.prefsEditor.putString("password", "");
                    activity.passwordInput.setText("");
                    activity.prefsEditor.putBoolean("remberPwd", false);
                }
                activity.prefsEditor.putString("userId", jsonobject1.getString("id"));
                activity.prefsEditor.putString("deliverId", jsonobject1.getString("deliverId"));
                activity.prefsEditor.putString("nickName", jsonobject1.getString("nickName"));
                activity.prefsEditor.putString("addressDetails", jsonobject1.getString("addressDetails"));
                activity.prefsEditor.putString("headIcon", "http://images.delivery-service.example/" + jsonobject1.getString("headIcon"));
                activity.prefsEditor.putString("registerTime", jsonobject1.getString("registerTime"));
                activity.prefsEditor.putString("status", jsonobject1.getString("status"));
                activity.prefsEditor.commit();
                // a courier without an area must pick one first
                if (jsonobject1.getString("addressDetails").equals("")) {
                    activity.toaster.show("请选择范围");
                    Intent intent1 = new Intent(activity, AreaActivity.class);
                    activity.startActivity(intent1);
                } else {
                    Intent intent = new Intent(activity, TaskActivity.class);
                    activity.startActivity(intent);
                }
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            activity.toaster.show("网络出错");
        }
        activity.loadingDialog.dismiss();
    }
}
