/*
 * Handles the reply to a grab-order request for one TextView. If "success" is "true", the view is
 * relabelled, greyed and disabled so it cannot be tapped again. If it is "false", the server's
 * "error" text is shown and the adapter's state listener is asked to refresh. Malformed JSON or a
 * missing "success" key shows a failure toast, and any other value does nothing more. Every path,
 * network errors included, dismisses the adapter's loading dialog.
 */
package com.yg994.delivery.adapter;

import android.widget.TextView;

import com.android.volley.VolleyError;
import com.yg994.delivery.R;
import com.yg994.delivery.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class GrabOrderCallback implements RequestCallback {
    final TaskAdapter owner;
    final TextView view;

    GrabOrderCallback(TaskAdapter owner, TextView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onError(VolleyError error) {
        this.owner.toast.show("网络出错");
        this.owner.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String success = json.getString("success");
            if ("true".equals(success)) {
                this.view.setText("已抢单");
                this.view.setBackgroundResource(R.drawable.button_unclickable);
                this.view.setTextColor(this.owner.context.getResources().getColor(R.color.login_username));
                this.view.setEnabled(false);
                this.view.setClickable(false);
                this.view.setFocusable(false);
                this.owner.toast.show("抢单成功,请尽快取货");
            } else if ("false".equals(success)) {
                // show the server's error message and refresh the task state
                try {
                    String error = json.getString("error");
                    this.owner.toast.show(error);
                    this.owner.stateListener.onRefreshRequested();
                } catch (JSONException e) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.owner.toast.show("抢单失败,请重新抢单");
        }
        this.owner.loadingDialog.dismiss();
    }
}
