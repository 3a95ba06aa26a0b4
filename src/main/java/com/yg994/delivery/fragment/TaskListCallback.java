/*
 * Turns the task-list reply into TaskBeen objects for TaskFragment. On "true" it sets the step
 * title with the item count, shows layout state 3, builds one TaskBeen per DsOrderDetails entry
 * and refreshes the adapter. On "false" it sets a zero-count title and shows state 1. A network
 * error or malformed reply shows state 2 with an empty list. Each of these paths ends by
 * dismissing the dialog and rebuilding the adapter.
 */
package com.yg994.delivery.fragment;

import com.android.volley.VolleyError;
import com.yg994.delivery.been.TaskBeen;
import com.yg994.delivery.net.RequestCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TaskListCallback implements RequestCallback {
    final TaskFragment fragment;
    /**
     * The type this request was made for; it picks the title text and which coordinates become the
     * destination.
     */
    final int requestType;

    TaskListCallback(TaskFragment fragment, int requestType) {
        this.fragment = fragment;
        this.requestType = requestType;
    }

    @Override
    public void onError(VolleyError volleyError) {
        fragment.loadingDialog.dismiss();
        // State 2 marks a failed load. It is also reached from onSuccess's catch.
        fragment.taskCallback.showEmptyLayout(2);
        // An empty list, so the adapter shows no tasks from the previous load.
        fragment.taskList = new ArrayList();
        fragment.taskList.clear();
        fragment.updateAdapter();
    }

    @Override
    public void onSuccess(String response) {
        // This replaces the previous list. A JSONException partway through is shown as a failed
        // load.
        fragment.taskList = new ArrayList();
        fragment.taskList.clear();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("success");
            // Any status other than "true" or "false" leaves the new empty list but neither
            // refreshes the adapter nor dismisses the dialog.
            if (status.equals("true")) {
                JSONArray jsonArray = jsonObject.getJSONArray("DsOrderDetails");
                StringBuffer stringBuffer = new StringBuffer();
                if (requestType == 1) {
                    // For example, three orders for type 1 give "新任务  (3)". Any other requestType
                    // leaves the title empty.
                    stringBuffer.append("新任务" + "  (" + jsonArray.length() + ")");
                } else if (requestType == 2){
                    stringBuffer.append("待取货" + "  (" + jsonArray.length() + ")");
                } else if (requestType == 3) {
                    stringBuffer.append("待送达" + "  (" + jsonArray.length() + ")");
                }
                fragment.taskCallback.setStepText(requestType, stringBuffer.toString());
                // Set before the items are parsed, so a parse error later still switches to state
                // 2 through onError.
                fragment.taskCallback.showEmptyLayout(3);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jso = jsonArray.getJSONObject(i);
                    // Each entry gets a new TaskBeen; currentTask only holds it until it is added
                    // below.
                    fragment.currentTask = new TaskBeen();
                    fragment.currentTask.setOrder_num(jso.getString("orderNum"));
                    fragment.currentTask.setOrder_Id(jso.getString("orderId"));
                    fragment.currentTask.setShop_name(jso.getString("shopName"));
                    fragment.currentTask.setShop_address(jso.getString("shopAddress"));
                    fragment.currentTask.setCustomer_address(jso.getString("receiveAddress"));
                    fragment.currentTask.setPhone(jso.getString("shopTelOther"));
                    fragment.currentTask.setPhone_customer(jso.getString("receiveTel"));
                    // createTime feeds both the wait text and the meal time, which is creation
                    // plus 40 minutes.
                    fragment.currentTask.setWait_time(fragment.formatWaitTime(jso.getString("createTime")));
                    fragment.currentTask.setArrive_time(TaskFragment.formatArriveTime(jso.getString("exDeliverTime")));
                    fragment.currentTask.setMeal_time(fragment.formatMealTime(jso.getString("createTime")));
                    // The courier's phone comes from the fragment's preferences, not from the
                    // reply.
                    fragment.currentTask.setPhone_deliver(fragment.phone);
                    if (requestType == 1) {
                        // Types 1 and 2 take the shop as the destination; type 3 takes the
                        // customer.
                        fragment.currentTask.setEndLat(Double.parseDouble(jso.getString("shopLat")));
                        fragment.currentTask.setEndlgt(Double.parseDouble(jso.getString("shopLon")));
                    } else if (requestType == 2) {
                        fragment.currentTask.setEndLat(Double.parseDouble(jso.getString("shopLat")));
                        fragment.currentTask.setEndlgt(Double.parseDouble(jso.getString("shopLon")));
                    } else if (requestType == 3) {
                        // If either customer coordinate is the text "null", no end coordinates are
                        // set on this task.
                        if (!"null".equals(jso.getString("customerLat")) && !"null".equals(jso.getString("customerLon"))) {
                            fragment.currentTask.setEndLat(Double.parseDouble(jso.getString("customerLat")));
                            fragment.currentTask.setEndlgt(Double.parseDouble(jso.getString("customerLon")));
                        }
                    }
                    fragment.taskList.add(fragment.currentTask);
                }
                // The dialog is dismissed here and again inside updateAdapter.
                fragment.loadingDialog.dismiss();
                fragment.updateAdapter();
            } else if (status.equals("false")){
                fragment.taskList = new ArrayList();
                fragment.taskList.clear();
                StringBuffer stringBuffer = new StringBuffer();
                if (requestType == 1) {
                    // The zero-count titles use single spacing, for example "新任务 (0) ", while
                    // counted titles use two spaces.
                    stringBuffer.append("新任务 (0) ");
                } else if (requestType == 2) {
                    stringBuffer.append("待取货 (0)");
                } else if (requestType == 3) {
                    stringBuffer.append("待送达 (0) ");
                }
                fragment.taskCallback.setStepText(requestType, stringBuffer.toString());
                // State 1 marks an empty result, as opposed to 2 for a failure and 3 for a "true"
                // reply.
                fragment.taskCallback.showEmptyLayout(1);
                fragment.loadingDialog.dismiss();
                fragment.updateAdapter();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // onError is passed null; it never reads the error and only dismisses the dialog,
            // shows state 2 and clears the list.
            onError(null);
        }
    }
}
