/*
 * Handles the server's reply to the final change-password request from a ChangePwdThreeFragment. A
 * "false" reply shows a failure toast and finishes the host activity. A "true" reply rewrites the
 * stored user preferences to hold only the new password, then opens LoginActivity.
 */
package com.yg994.delivery.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.yg994.delivery.activity.LoginActivity;
import com.yg994.delivery.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePwdThreeListener implements RequestCallback {

    final ChangePwdThreeFragment fragment;

    ChangePwdThreeListener(ChangePwdThreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            fragment.lastResult = json.getString("success");
            if (fragment.lastResult.equals("false")) {
                fragment.toaster.show("修改失败");
                fragment.getActivity().finish();

            } else if (fragment.lastResult.equals("true")) {
                SharedPreferences preferences = fragment.getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // clear() wipes every other key in "userInfo", so after the commit the file holds
                // only "password". commit() writes synchronously, so the value is stored before
                // LoginActivity starts.
                editor.clear();
                editor.putString("password", fragment.newPwd);
                editor.commit();
                fragment.toaster.show("修改成功");

                Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
                fragment.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            fragment.toaster.show("修改失败");
        }
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
        fragment.toaster.show("网络出错");
    }

}
