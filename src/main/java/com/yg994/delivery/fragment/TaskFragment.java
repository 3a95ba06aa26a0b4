/*
 * Shows one delivery task list, chosen by taskType, in a pull-to-refresh RecyclerView. Creation
 * reads the stored phone and userId, builds a Volley queue and a loading dialog, then asks AMap
 * for a single location fix. A successful fix stores the coordinates and loads tasks with the
 * dialog shown. Header and footer pulls and onRefreshRequested reload through onLocationDone(11)
 * without the dialog. TaskListCallback fills taskList and calls updateAdapter, which rebuilds the
 * adapter with the latest coordinates.
 */
package com.yg994.delivery.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.yg994.delivery.R;
import com.yg994.delivery.adapter.TaskAdapter;
import com.yg994.delivery.been.TaskBeen;
import com.yg994.delivery.net.ToastHelper;
import com.yg994.delivery.net.ApiRequest;
import com.yg994.delivery.view.FooterRefreshListener;
import com.yg994.delivery.view.GrabActionListener;
import com.yg994.delivery.view.HeaderRefreshListener;
import com.yg994.delivery.view.LoadingDialog;
import com.yg994.delivery.view.PullToRefreshView;
import com.yg994.delivery.view.RefreshCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class TaskFragment extends Fragment implements AMapLocationListener, RefreshCallback, HeaderRefreshListener, FooterRefreshListener {
    private RecyclerView taskRecycler;

    private View rootView;
    private RequestQueue requestQueue;
    private ToastHelper infoHelper;
    private SharedPreferences prefs;
    private TaskAdapter adapter;
    /**
     * Raw list of TaskBeen objects. TaskListCallback replaces it on each reply, and it is passed
     * to each new TaskAdapter.
     */
    ArrayList taskList;
    /**
     * Holds the entry being parsed; TaskListCallback reassigns it for every array element.
     */
    TaskBeen currentTask;
    PullToRefreshView refreshView;
    /**
     * Shown only for requestArg 12, and dismissed by updateAdapter and TaskListCallback.
     */
    Dialog loadingDialog;
    /**
     * Read in onCreateView and sent as "id" only for type 1.
     */
    private String userId;
    String phone;
    /**
     * Stay 0.0 until a fix with error code 0 arrives, so a refresh before then passes 0.0 to
     * TaskAdapter.
     */
    private double latitude;
    private double longitude;
    /**
     * Created in startLocation, called from onCreateView, and destroyed in onDestroyView, so a new
     * client is made each time the view is rebuilt.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    /**
     * Selects the list: 1 sends userId, while 2 and 3 send phone. The value is also sent as
     * "type".
     */
    private int taskType;
    /**
     * Receives the step title and empty-layout state from TaskListCallback.
     */
    GrabActionListener taskCallback;

    public TaskFragment() {
    }

    /**
     * Only this constructor sets taskType and taskCallback. The no-argument one leaves taskType at
     * 0 and taskCallback null, so TaskListCallback would fail when it calls setStepText or
     * showEmptyLayout.
     */
    @SuppressLint({"NewApi", "ValidFragment"})
    public TaskFragment(int taskType, GrabActionListener callback) {
        this.taskType = taskType;
        this.taskCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        infoHelper = new ToastHelper(getContext());
        prefs = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // phone and userId both come from the private "userInfo" preferences; a missing key gives
        // an empty string.
        phone = prefs.getString("phone", "");
        requestQueue = Volley.newRequestQueue(getContext());
        // Created once per fragment and reused for every load.
        loadingDialog = LoadingDialog.createDialog(getContext(), "加载中，请稍候···");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_task, container, false);
        bindViews(rootView);
        setRefreshListeners();
        // The first load happens only in onLocationChanged. If the fix fails, nothing loads until
        // a pull refresh or onRefreshRequested.
        startLocation();
        userId = prefs.getString("userId", "");
        return rootView;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A non-zero error code is ignored: the previous coordinates stay and no load starts.
        if (aMapLocation.getErrorCode() == 0) {
            latitude = aMapLocation.getLatitude();//获取纬度
            longitude = aMapLocation.getLongitude();//获取经度
            onLocationDone(12);
        }
    }

    final void updateAdapter() {
        // A new layout manager and adapter are set on every load instead of updating the existing
        // adapter.
        taskRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TaskAdapter(getActivity(), taskList, taskType, taskCallback, this, latitude, longitude);
        taskRecycler.setAdapter(adapter);
        loadingDialog.dismiss();
    }

    public String formatWaitTime(String timestamp) {
        // The text "null", which getString returns for a JSON null, yields a single space. Any
        // other non-numeric text makes Long.parseLong throw NumberFormatException.
        if (timestamp.equals("null")) {
            return " ";
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("顾客已等");
        long timestampCur = System.currentTimeMillis();
        long timestampGave = Long.parseLong(timestamp);
        // Whole minutes elapsed. For example, 95 gives "顾客已等1小时35分钟", while 59 gives only "59分钟".
        // A timestamp in the future produces a negative count.
        long duration = (timestampCur - timestampGave) / (1000 * 60);
        if (duration >= 60) {
            stringBuffer.append(duration / 60 + "小时");
        }
        stringBuffer.append(duration % 60 + "分钟");
        return stringBuffer.toString();
    }

    public static String formatArriveTime(String timestamp) {
        if (timestamp.equals("null")) {
            return " ";
        }
        long timestampGave = Long.parseLong(timestamp);
        Date date = new Date(timestampGave);
        // Formats in the device's default time zone, so a timestamp at 18:30 local time gives
        // "(18:30前送达)".
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return "(" + formatter.format(date) + "前送达)";
    }
    /**
     * 格式化出餐时间, 格式为创建时间+40分钟
     */
    public String formatMealTime(String timestamp) {
        if (timestamp.equals("null")) {
            return " ";
        }
        long timestampGave = Long.parseLong(timestamp);
        // 40 × 60 × 1000 = 2,400,000 ms. A creation time of 12:10 gives "预计12:50前出餐".
        long timeGave = 40 * 60 * 1000;
        timestampGave += timeGave;
        Date date = new Date(timestampGave);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return "预计" + formatter.format(date) + "前出餐";
    }

    public void startLocation() {
        locationClient = new AMapLocationClient(getContext());
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置定位参数
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 单次定位
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(true);
        // 设置返回地址信息
        locationOption.setNeedAddress(true);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    // 12: after a successful location fix (shows the loading dialog), 11: plain refresh
    public void onLocationDone(int requestArg) {
        if (requestArg == 12) {
            loadingDialog.show();
        }
        // The stored taskType is always loaded; requestArg only decides whether the dialog
        // appears.
        loadTasks(taskType);
    }

    public void bindViews(View view) {
        taskRecycler = (RecyclerView) view.findViewById(R.id.distribution_task);
        refreshView = (PullToRefreshView) view.findViewById(R.id.pulltorefresgview);
    }

    public void setRefreshListeners() {
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The reload waits two seconds on the view's handler, and the runnable then ends the
        // header animation.
        refreshView.postDelayed(new TaskHeaderRefreshRunnable(this), 2000);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refreshView.postDelayed(new TaskFooterRefreshRunnable(this), 2000);
    }

    @Override
    public void onRefreshRequested() {
        // Reloads without showing the loading dialog.
        onLocationDone(11);
    }

    public void loadTasks(int type){
        HashMap<String, String> params = ApiRequest.createBaseParams();
        // Types 2 and 3 identify the courier by phone and type 1 by userId. Any other type sends
        // only the base parameters and "type".
        if (type == 2 || type == 3) {
            params.put("phone", phone);
        }
        if (type == 1) {
            params.put("id", userId);
        }
        params.put("type", type + "");
        String url = "https://admin.example/yg/deliver/getOrderListByType.do";
        // The callback gets the type so it can choose the step title and the destination
        // coordinates.
        ApiRequest.sendRequest(requestQueue, url, params, new TaskListCallback(this, type));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with startLocation in onCreateView, so the client is released together with the
        // view.
        locationClient.onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue lives as long as the fragment, longer than the view and the location client.
        requestQueue.stop();
    }
}
