/*
 * Parses the order list reply for an OrderHistoryFrgment and hands the result to the fragment's
 * showOrders. Every path first replaces the fragment's orders list with a new one. Whenever
 * showOrders runs, it therefore sees only entries from this reply or an empty list. The orderType
 * given at construction picks which tab title shows the count.
 */
package com.yg994.delivery.fragment;

import com.android.volley.VolleyError;
import com.yg994.delivery.been.OrderHistoryBeen;
import com.yg994.delivery.net.RequestCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderListResponseListener implements RequestCallback {

    final OrderHistoryFrgment fragment;
    /**
     * A value of 4 updates tab 0 and a value of 5 updates tab 1; any other value leaves the tab
     * titles unchanged.
     */
    final int orderType;

    OrderListResponseListener(OrderHistoryFrgment fragment, int orderType) {
        this.fragment = fragment;
        this.orderType = orderType;
    }

    @Override
    public void onSuccess(String response) {
        fragment.orders = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(response);
            String success = json.getString("success");
            if (success.equals("true")) {
                JSONArray listArray = json.getJSONArray("list");

                // Show the order count in the matching tab title
                StringBuffer buffer = new StringBuffer();
                if (orderType == 4) {
                    buffer.append("已送达").append("  (" + listArray.length() + ")");
                    fragment.tabLayout.getTabAt(0).setText(buffer.toString());
                } else if (orderType == 5) {
                    buffer.append("已取消").append("  (" + listArray.length() + ")");
                    fragment.tabLayout.getTabAt(1).setText(buffer.toString());
                }

                for (int i = 0; i < listArray.length(); i++) {
                    JSONObject listItem = listArray.getJSONObject(i);
                    // Each item gets a new bean, stored in the fragment's orderBean field before
                    // it is added to the list. After the loop, that field refers to the last item.
                    fragment.orderBean = new OrderHistoryBeen();
                    fragment.orderBean.setOrder_num(listItem.getString("orderNum"));
                    fragment.orderBean.setShop_names(listItem.getString("shopName"));
                    fragment.orderBean.setShop_address(listItem.getString("shopAddress"));
                    fragment.orderBean.setCustomer_address(listItem.getString("receiveAddress"));
                    // createTime is formatted by the fragment's instance method formatDuration,
                    // while exDeliverTime goes through the static formatArrival.
                    fragment.orderBean.setTotal_times(fragment.formatDuration(listItem.getString("createTime")));
                    fragment.orderBean.setArrive_times(OrderHistoryFrgment.formatArrival(listItem.getString("exDeliverTime")));
                    fragment.orders.add(fragment.orderBean);
                }
                fragment.showOrders();
            } else if ("false".equals(success)) {
                fragment.orders = new ArrayList<>();
                fragment.orders.clear();
                fragment.showOrders();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed reply is treated like a network failure: onError resets the list, shows
            // a tip and calls showOrders. onError never reads its argument, so passing null is
            // harmless.
            onError(null);
        }
    }

    @Override
    public void onError(VolleyError error) {
        fragment.orders = new ArrayList<>();
        fragment.tipHelper.show("网络出现问题");
        fragment.showOrders();
    }
}
