/*
 * Handles the server's reply to a code check in ChangePwdTwoFragment. On "true" it passes the
 * entered phone number to the fragment's nextFragment as its "phone" argument and adds that
 * fragment into the R.id.fragment container. On "false" it shows an error tip.
 */
package com.yg994.delivery.fragment;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.yg994.delivery.R;
import com.yg994.delivery.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePwdVerifyListener implements RequestCallback {

    final ChangePwdTwoFragment fragment;

    ChangePwdVerifyListener(ChangePwdTwoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            fragment.lastResult = json.getString("success");
            if (fragment.lastResult.equals("false")) {
                fragment.tipHelper.show("验证码输入错误");
            } else if (fragment.lastResult.equals("true")) {
                // The arguments are attached before the add transaction, so the next fragment
                // already has "phone" when it is created.
                Bundle bundle =new Bundle();
                bundle.putString("phone",fragment.phoneEdit.getText().toString());
                fragment.nextFragment.setArguments(bundle);
                // add, rather than replace, leaves the current fragment in the container
                // underneath the new one.
                fragment.fragmentManager.beginTransaction().add(R.id.fragment, fragment.nextFragment).commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
        fragment.tipHelper.show("网络出错");
    }
}
