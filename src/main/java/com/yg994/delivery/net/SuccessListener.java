/*
 * Adapts Volley's success callback to RequestCallback.onSuccess, passing the body on when a
 * callback is present.
 */
package com.yg994.delivery.net;

import com.android.volley.Response;

final class SuccessListener implements Response.Listener {
    final RequestCallback callback;

    SuccessListener(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        // The cast holds because ApiRequest pairs this listener with a StringRequest, which
        // delivers its body as a String.
        onSuccess((String) response);
    }

    public void onSuccess(String response) {
        if (callback != null) {
            callback.onSuccess(response);
        }

    }
}
