/*
 * Reads the server's reply to Service1.checkOpenState, stores its isOpen flag in the service, then
 * lets the service decide whether to replace its socket.
 */
package com.yg994.delivery.notifications;

import com.android.volley.VolleyError;
import com.yg994.delivery.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class IsOpenCallback implements RequestCallback {
    final Service1 service;

    IsOpenCallback(Service1 service) {
        this.service = service;
    }

    @Override
    public void onSuccess(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            service.isOpen = obj.getBoolean("isOpen");
            // Runs after the flag is stored because reconnectIfClosed reads it; a reply without
            // isOpen throws and keeps the previous value.
            service.reconnectIfClosed();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed request leaves isOpen unchanged and attempts no reconnect.
     */
    @Override
    public void onError(VolleyError error) {

    }
}
