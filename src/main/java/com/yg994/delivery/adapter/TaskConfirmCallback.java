/*
 * Handles the reply to a status confirmation for one order-state TextView. If "success" is "true",
 * the text changes to match status 3 or 4 (any other status keeps the old text), a success toast
 * shows, and the view is greyed and disabled. A "false" reply or JSON that cannot be parsed shows
 * a retry toast, and any other value changes nothing. The loading dialog is dismissed on every
 * path, including network errors.
 */
package com.yg994.delivery.adapter;

import android.annotation.TargetApi;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.yg994.delivery.R;
import com.yg994.delivery.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class TaskConfirmCallback implements RequestCallback {
    final TaskAdapter owner;
    final int status;
    final TextView statusView;

    TaskConfirmCallback(TaskAdapter owner, int status, TextView statusView) {
        this.owner = owner;
        this.status = status;
        this.statusView = statusView;
    }

    @Override
    public void onError(VolleyError error) {
        owner.toast.show("网络出错");
        owner.loadingDialog.dismiss();
    }

    @Override
    @TargetApi(23)
    public void onSuccess(String response) {
        try {
            String success = new JSONObject(response).getString("success");
            if ("true".equals(success)) {
                // Status 3 comes from PickupClickListener and status 4 from
                // DeliveredClickListener.
                if (status == 3) {
                    this.statusView.setText("已取货");
                } else if (status == 4) {
                    this.statusView.setText("已送达");
                }
                this.owner.toast.show("确认成功");
                this.statusView.setBackgroundResource(R.drawable.button_unclickable);
                this.statusView.setTextColor(this.owner.context.getResources().getColor(R.color.login_username));
                this.statusView.setEnabled(false);
                this.statusView.setClickable(false);
                this.statusView.setFocusable(false);
            } else if ("false".equals(success)) {
                this.owner.toast.show("确认失败,请重新确认");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.owner.toast.show("确认失败,请重新确认");
        }
        this.owner.loadingDialog.dismiss();
    }
}
