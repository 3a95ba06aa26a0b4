/*
 * Handles the reply to the code check in the second phone-change step. A "true" result calls the
 * fragment's changePhone, and "false" shows a wrong-code toast.
 */
package com.yg994.delivery.fragment;

import com.android.volley.VolleyError;
import com.yg994.delivery.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePhoneTwoVerifyCallback implements RequestCallback {
    final ChangePhoneTwoFragment fragment;

    ChangePhoneTwoVerifyCallback(ChangePhoneTwoFragment changePhoneTwoFragment) {
        fragment = changePhoneTwoFragment;
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
        fragment.toaster.show("网络出错");
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String success = jsonObject.getString("success");
            fragment.lastResult = success;
            if (success.equals("false")) {
                fragment.toaster.show("验证码输入错误");
            } else if (fragment.lastResult.equals("true")){
                // changePhone runs only after the server accepts the code, so the submit request
                // depends on this reply arriving first.
                fragment.changePhone();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike most of the phone callbacks, a reply that cannot be parsed shows the same
            // network toast as onError.
            fragment.toaster.show("网络出错");
        }
    }
}
