/*
 * Receives the outcome of a request queued through ApiRequest: the response body on success or the
 * Volley error.
 */
package com.yg994.delivery.net;

import com.android.volley.VolleyError;

public interface RequestCallback {
    public void onSuccess(String response);

    public void onError(VolleyError error);
}
