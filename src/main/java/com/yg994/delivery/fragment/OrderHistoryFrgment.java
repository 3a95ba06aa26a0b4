/*
 * Lists the courier's past orders. The phone saved under "userInfo" is posted with an order type,
 * and OrderListResponseListener receives the reply together with that type. showOrders then shows
 * orders through a fresh OrderHistoryAdapter and closes the loading dialog. Pull-down and pull-up
 * each post a task that runs after 2000 ms. onCreate must load the preferences before onCreateView
 * reads the phone, and the loading dialog must exist before reloadOrders(12) shows it.
 */
package com.yg994.delivery.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.yg994.delivery.R;
import com.yg994.delivery.adapter.OrderHistoryAdapter;
import com.yg994.delivery.been.OrderHistoryBeen;
import com.yg994.delivery.net.ApiRequest;
import com.yg994.delivery.net.ToastHelper;
import com.yg994.delivery.view.FooterRefreshListener;
import com.yg994.delivery.view.HeaderRefreshListener;
import com.yg994.delivery.view.LoadingDialog;
import com.yg994.delivery.view.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class OrderHistoryFrgment extends Fragment implements HeaderRefreshListener, FooterRefreshListener {
    private View rootView;
    private RecyclerView recyclerView;
    private OrderHistoryAdapter adapter;
    private Dialog loadingDialog;
    PullToRefreshView refreshView;
    private SharedPreferences prefs;
    ArrayList orders;
    private String phone;
    ToastHelper tipHelper;
    private RequestQueue requestQueue;
    OrderHistoryBeen orderBean;
    private int orderType;
    TabLayout tabLayout;

    public OrderHistoryFrgment() {
    }

    /**
     * Sets the order type and the tab bar. A fragment rebuilt by the system goes through the
     * no-argument constructor instead, which leaves orderType 0 and tabLayout null.
     */
    @SuppressLint({"NewApi", "ValidFragment"})
    public OrderHistoryFrgment(int type, TabLayout tabLayout) {
        orderType = type;
        this.tabLayout = tabLayout;
    }

    /**
     * Parses epoch milliseconds and formats hour and minute in the device time zone; for example,
     * "0" on a UTC device gives "(00:00前送达)". A non-numeric string throws NumberFormatException.
     */
    public static String formatArrival(String arrivalTime) {
        long time = Long.parseLong(arrivalTime);
        java.util.Date date = new java.util.Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return "(" + sdf.format(date) + "前送达)";
    }

    public String formatDuration(String beginTime) {
        StringBuffer sb = new StringBuffer();
        sb.append("用时");
        // Integer division drops the seconds. A start 135.9 minutes ago yields 135, printed as
        // "用时2小时15分钟", while 45 minutes gives only "用时45分钟".
        long duration = (System.currentTimeMillis() - Long.parseLong(beginTime)) / (60 * 1000);
        if (duration >= 60) {
            sb.append(duration / 60 + "小时");
        }
        sb.append(duration % 60 + "分钟");
        return sb.toString();
    }

    public void bindRefreshListeners() {
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);
    }

    // 12：首次加载，显示加载框
    public void reloadOrders(int code) {
        // Only code 12 shows the loading dialog; any other code refetches silently.
        if (code == 12) {
            loadingDialog.show();
        }
        fetchOrders(orderType);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Waits 2000 ms, then runs the refresh task on the view's thread.
        refreshView.postDelayed(new OrderHistoryRefreshTask(this), 2000);
    }

    /**
     * Builds a new layout manager and adapter on every call, so each load redraws the whole list
     * from orders. Dialog.dismiss does nothing if the dialog is not showing.
     */
    public void showOrders() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OrderHistoryAdapter(getActivity(), orders, orderType);
        recyclerView.setAdapter(adapter);
        loadingDialog.dismiss();
    }

    public void fetchOrders(int type) {
        HashMap params = ApiRequest.createBaseParams();
        params.put("phone", phone);
        // The type is sent as its decimal string; for example, 2 becomes "2".
        params.put("type", "" + type);
        ApiRequest.sendRequest(
                requestQueue, "https://admin.delivery-service.example/app/deliver/getHistoryOrderList.do",
                params, new OrderListResponseListener(this, type)
        );
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refreshView.postDelayed(new OrderHistoryLoadTask(this), 2000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_task, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.distribution_task);
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.pulltorefresgview);
        // Falls back to an empty string when no phone was saved, and that empty value is what gets
        // posted.
        phone = prefs.getString("phone", "");
        requestQueue = Volley.newRequestQueue(getContext());
        tipHelper = new ToastHelper(getContext());
        loadingDialog = LoadingDialog.createDialog(getContext(), "加载中,请稍后...");
        reloadOrders(12);
        bindRefreshListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestQueue.stop();
    }
}
