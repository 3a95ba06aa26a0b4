/*
 * Request callback that does nothing on success or on error, for LoginActivity calls whose reply
 * is ignored.
 */
package com.yg994.delivery.activity;

import com.android.volley.VolleyError;
import com.yg994.delivery.net.RequestCallback;

class EmptyResponseListener implements RequestCallback {

    final LoginActivity activity;

    EmptyResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
    }

    @Override
    public void onSuccess(String response) {
    }
}
