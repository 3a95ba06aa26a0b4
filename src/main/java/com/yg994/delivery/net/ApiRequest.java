/*
 * Builds and queues the app's form POST requests. createBaseParams returns a new map holding the
 * request type, the current local time and a signature over that time. sendRequest wraps a
 * caller's map in a MapPostRequest whose success and error both go to one RequestCallback.
 */
package com.yg994.delivery.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ApiRequest {
    public static HashMap createBaseParams() {
        // Formatted in the device's default time zone; the same string is both sent and signed, so
        // the two always agree.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = format.format(new Date());
        HashMap params = new HashMap();
        params.put("requestType", "APP");
        params.put("yuguo_date_669", date);
        // Request signature derived from the current timestamp
        params.put("yuguo_token_669", RsaSigner.sign(date + "ygAPP", ApiConstants.SIGN_KEY, "utf-8"));
        return params;
    }

    public static void sendRequest(RequestQueue requestQueue, String url, HashMap params, RequestCallback callback) {
        sendRequest(requestQueue, url, params, callback, null);
    }

    public static void sendRequest(RequestQueue requestQueue, String url, HashMap params, RequestCallback callback, String tag) {
        // Both listeners wrap the same callback, so one RequestCallback sees either the body or
        // the error.
        StringRequest request = new MapPostRequest(Request.Method.POST, url, new SuccessListener(callback), new ErrorListener(callback), params);

        // Requests left untagged cannot be cancelled by tag.
        if (tag != null) {
            request.setTag(tag);
        }
        // 10-second timeout, up to 2 retries, backoff multiplier 1 so each attempt keeps 10
        // seconds: at most three attempts, roughly 30 seconds in all.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1f));
        requestQueue.add(request);
    }
}
