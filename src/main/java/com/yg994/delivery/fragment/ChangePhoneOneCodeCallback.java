/*
 * Handles the reply to the code-sending request in the first phone-change step. It records
 * "success" in the fragment's lastResult and shows one of two toasts.
 */
package com.yg994.delivery.fragment;

import com.android.volley.VolleyError;
import com.yg994.delivery.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePhoneOneCodeCallback implements RequestCallback {
    final ChangePhoneOneFragment fragment;

    ChangePhoneOneCodeCallback(ChangePhoneOneFragment changePhoneOneFragment) {
        fragment = changePhoneOneFragment;
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String success = jsonObject.getString("success");
            fragment.lastResult = success;
            if (success.equals("false")) {
                // A "false" reply is reported as the code being usable only once; nothing else on
                // the fragment changes.
                fragment.toaster.show("验证码只能验证一次");
            } else if (fragment.lastResult.equals("true")){
                fragment.toaster.show("验证码已发送，请注意查收！");
            }
        } catch (JSONException e) {
            // A reply with no string "success" field ends here with only a printed trace and no
            // toast.
            e.printStackTrace();
        }
    }
}
