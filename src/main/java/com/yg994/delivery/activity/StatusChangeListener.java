/*
 * Handles the server's reply to a work-status change. It toasts the outcome and dismisses the
 * loading dialog, and on success it applies and persists the static TaskActivity.workStatus.
 */
package com.yg994.delivery.activity;

import com.android.volley.VolleyError;
import com.yg994.delivery.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refreshes work status UI after server toggle acknowledgment.
 */
class StatusChangeListener implements RequestCallback {
    final TaskActivity activity;

    StatusChangeListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String success = json.getString("success");
            if (success.equals("false")) {
                activity.toaster.show("状态更改失败");
                activity.loadingDialog.dismiss();
            } else if (success.equals("true")) {
                activity.toaster.show("状态更改成功");
                // The static value is read as it stands when the reply arrives, then saved under
                // "status" with a synchronous commit.
                activity.updateWorkStatus(TaskActivity.workStatus);
                activity.loadingDialog.dismiss();
                activity.prefsEditor.putString("status", TaskActivity.workStatus);
                activity.prefsEditor.commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // A network error also dismisses the dialog, so the screen is not left blocked.
        activity.toaster.show("网络出错");
        activity.loadingDialog.dismiss();
    }
}
