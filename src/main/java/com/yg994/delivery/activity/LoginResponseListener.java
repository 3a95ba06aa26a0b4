/*
 * Handles the login reply for LoginActivity. A "true" success field carries a deliver object whose
 * fields replace everything in the shared preferences. The entered phone is stored too, and the
 * password only if remember is checked. The courier is then sent to AreaActivity when the address
 * details are empty, else to TaskActivity. A "false" field, a malformed reply or a network error
 * shows a toast, and the loading dialog is dismissed in every case.
 */
package com.yg994.delivery.activity;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.yg994.delivery.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener implements RequestCallback {

    final LoginActivity activity;

    LoginResponseListener(LoginActivity activity) {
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
            activity.loginResult = json.getString("success");
            if (activity.loginResult.equals("false")) {
                activity.toaster.show("用户名和密码错误");
            } else if (activity.loginResult.equals("true")) {
                activity.deliverJson = json.getString("deliver");
                // The deliver field is read as a string and parsed again, so it must hold a JSON
                // object or the catch below runs.
                JSONObject deliver = new JSONObject(activity.deliverJson);
                activity.prefsEditor = activity.prefs.edit();
                // Clearing first means no value from an earlier account survives; every key the
                // app reads is rewritten below.
                activity.prefsEditor.clear();
                activity.prefsEditor.putString("phone", activity.phone);
                if (activity.rememberCheckBox.isChecked()) {
                    activity.prefsEditor.putString("password", activity.password);
                    activity.prefsEditor.putBoolean("remberPwd", true);
                } else {
                    // Without remember, an empty password is stored and the input cleared, so the
                    // next launch finds no saved password.
                    activity.prefsEditor.putString("password", "");
                    activity.passwordInput.setText("");
                    activity.prefsEditor.putBoolean("remberPwd", false);
                }
                // Each getString throws JSONException if the deliver object lacks the key; the
                // commit below is then never reached and none of these edits are saved.
                activity.prefsEditor.putString("userId", deliver.getString("id"));
                activity.prefsEditor.putString("deliverId", deliver.getString("deliverId"));
                activity.prefsEditor.putString("nickName", deliver.getString("nickName"));
                activity.prefsEditor.putString("addressDetails", deliver.getString("addressDetails"));
                // Stored as a full URL, the file name from the reply prefixed with the image host.
                activity.prefsEditor.putString("headIcon", "http://images.delivery-service.example/" + deliver.getString("headIcon"));
                activity.prefsEditor.putString("registerTime", deliver.getString("registerTime"));
                activity.prefsEditor.putString("status", deliver.getString("status"));
                activity.prefsEditor.commit();
                // a courier without an area must pick one first
                if (deliver.getString("addressDetails").equals("")) {
                    activity.toaster.show("请选择范围");
                    activity.startActivity(new Intent(activity, AreaActivity.class));
                } else {
                    activity.startActivity(new Intent(activity, TaskActivity.class));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.toaster.show("网络出错");
        }
        // Outside the try, so the dialog also closes after a parse error.
        activity.loadingDialog.dismiss();
    }
}
