/*
 * Handles the reply to submitting the new phone number. On "true" it shows a success toast, stores
 * newPhone under "phone" through the fragment's preferences editor and opens LoginActivity. On
 * "false" it shows a failure toast, and network errors show a network toast.
 */
package com.yg994.delivery.fragment;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.yg994.delivery.activity.LoginActivity;
import com.yg994.delivery.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePhoneTwoSubmitCallback implements RequestCallback {
    final ChangePhoneTwoFragment fragment;

    ChangePhoneTwoSubmitCallback(ChangePhoneTwoFragment changePhoneTwoFragment) {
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
                fragment.toaster.show("修改失败");
            } else if (fragment.lastResult.equals("true")){
                fragment.toaster.show("修改成功");
                // The stored phone is committed before the login screen is started.
                fragment.editor.putString("phone", fragment.newPhone);
                fragment.editor.commit();
                Intent loginIntent = new Intent(fragment.getActivity(), LoginActivity.class);
                // The current activity is not finished here, so the login screen is started on top
                // of it.
                fragment.startActivity(loginIntent);
            }
        } catch (JSONException e) {
            // A malformed reply only prints a trace, so unlike onError the user gets no message.
            e.printStackTrace();
        }
    }
}
