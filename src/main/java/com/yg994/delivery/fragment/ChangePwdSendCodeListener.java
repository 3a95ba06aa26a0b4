/*
 * Handles the server's reply to a change-password SMS code request for a ChangePwdTwoFragment. It
 * stores the reply's "success" string in the fragment's lastResult and shows a matching tip
 * through the fragment's tipHelper.
 */
package com.yg994.delivery.fragment;

import com.android.volley.VolleyError;
import com.yg994.delivery.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePwdSendCodeListener implements RequestCallback {

    final ChangePwdTwoFragment fragment;

    ChangePwdSendCodeListener(ChangePwdTwoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            fragment.lastResult = json.getString("success");
            // A "success" value other than "true" or "false" is stored but shows no tip.
            if (fragment.lastResult.equals("false")) {
                fragment.tipHelper.show("电话号码错误");
            } else if (fragment.lastResult.equals("true")) {
                fragment.tipHelper.show("验证码已发送，请注意查收！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            fragment.tipHelper.show("网络出错");
        }
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
        fragment.tipHelper.show("网络出错");
    }
}
