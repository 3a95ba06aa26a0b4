/*
 * A StringRequest whose form body comes from a map given at construction; Volley calls getParams
 * when building a POST body and URL-encodes each entry.
 */
package com.yg994.delivery.net;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

final class MapPostRequest extends StringRequest {
    final HashMap params;

    MapPostRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener, HashMap params) {
        super(method, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map getParams() {
        return params;
    }
}
