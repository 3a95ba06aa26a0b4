/*
 * Handles the reply to a registration code request. It records "success" in the fragment's
 * lastResult and shows an already-registered tip for "false" or a code-sent tip for "true".
 */
package com.yg994.delivery.fragment;

import com.android.volley.VolleyError;
import com.yg994.delivery.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterTwoMessageCallback implements RequestCallback {
    final RegisterTwoFragment fragment;

    RegisterTwoMessageCallback(RegisterTwoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(VolleyError volleyError) {
        // Errors are only printed; unlike RegisterTwoCallback, the countdown is not stopped here.
        volleyError.printStackTrace();
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String success = jsonObject.getString("success");
            fragment.lastResult = success;
            if (success.equals("false")) {
                fragment.tipHelper.show( "该用户已注册");
            } else if (success.equals("true")) {
                fragment.tipHelper.show("验证码已发送，请注意查收！");
            }
        } catch (JSONException e) {
            // An unparseable reply leaves lastResult unchanged and shows no tip.
            e.printStackTrace();
        }
    }
}
