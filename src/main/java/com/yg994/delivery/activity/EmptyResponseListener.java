package com.yg994.delivery.activity;

import com.android.volley.VolleyError;
import com.yg994.delivery.net.RequestCallback;

class EmptyResponseListener implements RequestCallback {

    final LoginActivity activity;

    EmptyResponseListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public void onError(VolleyError volleyerror) {
    }

    @Override
    public void onSuccess(String s) {
    }
}
