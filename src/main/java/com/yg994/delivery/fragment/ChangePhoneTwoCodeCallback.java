/*
 * Handles the reply to the second phone-change step's code request. It copies "success" into the
 * fragment's lastResult and shows a code-sent toast when the value is "true".
 */
package com.yg994.delivery.fragment;

import com.android.volley.VolleyError;
import com.yg994.delivery.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePhoneTwoCodeCallback implements RequestCallback {
    final ChangePhoneTwoFragment fragment;

    ChangePhoneTwoCodeCallback(ChangePhoneTwoFragment changePhoneTwoFragment) {
        fragment = changePhoneTwoFragment;
    }

    @Override
    public void onError(VolleyError error) {
        // Network failures are only printed; the user sees no message.
        error.printStackTrace();
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String success = jsonObject.getString("success");
            fragment.lastResult = success;
            // Only "true" shows the toast; "false" and any other value are silent apart from
            // lastResult.
            if (!success.equals("false") && fragment.lastResult.equals("true")) {
                fragment.toaster.show("验证码已发送，请注意查收！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
