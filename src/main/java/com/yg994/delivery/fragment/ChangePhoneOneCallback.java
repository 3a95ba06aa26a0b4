/*
 * Handles the server's reply to the code check in the first phone-change step. It copies the JSON
 * "success" field into the fragment's lastResult, then either shows a wrong-code toast or saves
 * the phone and moves on. Network errors are only printed.
 */
package com.yg994.delivery.fragment;

import com.android.volley.VolleyError;
import com.yg994.delivery.R;
import com.yg994.delivery.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePhoneOneCallback implements RequestCallback {
    final ChangePhoneOneFragment fragment;

    ChangePhoneOneCallback(ChangePhoneOneFragment changePhoneOneFragment) {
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
            // Any value other than "true" or "false" changes only lastResult.
            if (success.equals("false")) {
                fragment.toaster.show("验证码输入错误");
            } else if (fragment.lastResult.equals("true")){
                fragment.editor.putString("phone", fragment.phone);
                fragment.editor.commit();
                // The phone is committed to preferences before the next fragment is added on top
                // of R.id.fragment, without replacing the current one.
                fragment.fragmentManager.beginTransaction().add(R.id.fragment, fragment.nextFragment).commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
