/*
 * Handles the reply to the registration phone check started by RegisterTwoClickListener. A "true"
 * reply goes on to the fragment's sendSmsCode. A "false" reply or a network error shows a tip and
 * stops the countdown that the click has already started.
 */
package com.yg994.delivery.fragment;

import com.android.volley.VolleyError;
import com.yg994.delivery.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterTwoCallback implements RequestCallback {
    final RegisterTwoFragment fragment;

    RegisterTwoCallback(RegisterTwoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(VolleyError volleyError) {
        volleyError.printStackTrace();
        fragment.tipHelper.show("网络出错");
        fragment.countDownTimer.cancel();
        // onFinish is called by hand after cancel so the timer's finish handling runs at once.
        fragment.countDownTimer.onFinish();
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String success = jsonObject.getString("success");
            fragment.lastResult = success;
            if (success.equals("false")) {
                // The server's "error" text is shown as it is. If that field is missing, the catch
                // below runs and the countdown is not stopped.
                String error = jsonObject.getString("error");
                fragment.tipHelper.show(error);
                fragment.countDownTimer.cancel();
                fragment.countDownTimer.onFinish();
            } else if (success.equals("true")){
                fragment.sendSmsCode();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
