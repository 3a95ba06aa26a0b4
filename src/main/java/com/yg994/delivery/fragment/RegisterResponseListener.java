/*
 * Handles the server's reply to the registration submit from RegisterOneFragment. A "true" reply
 * replaces the fragment's saved preferences and finishes the activity. The new preferences hold
 * the phone and password from RegisterActivity's static fields, plus the ID card number and name
 * typed into the fragment.
 */
package com.yg994.delivery.fragment;

import com.android.volley.VolleyError;
import com.yg994.delivery.activity.RegisterActivity;
import com.yg994.delivery.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseListener implements RequestCallback {
    final RegisterOneFragment fragment;

    RegisterResponseListener(RegisterOneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(VolleyError error) {
        fragment.loadingDialog.dismiss();
        fragment.tipHelper.show("网络出现错误");
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            fragment.lastResult = json.getString("success");
            if (fragment.lastResult.equals("false")) {
                fragment.tipHelper.show("用户注册失败");
            } else if (fragment.lastResult.equals("true")) {
                // clear() is queued on the editor, so any earlier keys are dropped when commit()
                // applies the new puts.
                fragment.prefsEditor.clear();
                fragment.prefsEditor.putString("phone", RegisterActivity.registerPhone);
                fragment.prefsEditor.putString("password", RegisterActivity.registerPassword);
                fragment.prefsEditor.putString("idCard", fragment.idCardEdit.getText().toString());
                fragment.prefsEditor.putString("name", fragment.nameEdit.getText().toString());
                fragment.prefsEditor.commit();
                fragment.getActivity().finish();
            }
            // After either the "true" or the "false" branch runs, the loading dialog shown before
            // submission is dismissed here.
            fragment.loadingDialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
