/*
 * Adapts Volley's error callback to RequestCallback.onError, printing the stack trace first.
 */
package com.yg994.delivery.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ErrorListener implements Response.ErrorListener {
    final RequestCallback callback;

    ErrorListener(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        // A null callback is allowed; the error is then only printed.
        if (callback != null) {
            callback.onError(error);
        }
    }
}
