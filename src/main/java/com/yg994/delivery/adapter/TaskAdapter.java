/*
 * Drives the courier task list: each TaskBeen row shows order, shop and customer details and the
 * straight-line distance from the courier's stored position. The mode given at construction picks
 * each row's state label, action listener and contact listener, and every listener is given this
 * adapter. grabOrder, confirmDelivery, dialPhone and gps either send Volley requests through one
 * shared queue or start dialer and map intents. A loading dialog, a toast helper and the userInfo
 * preferences are prepared once in the constructor.
 */
package com.yg994.delivery.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.yg994.delivery.R;
import com.yg994.delivery.been.LabelBean;
import com.yg994.delivery.been.TaskBeen;
import com.yg994.delivery.net.ApiRequest;
import com.yg994.delivery.net.ToastHelper;
import com.yg994.delivery.view.GrabActionListener;
import com.yg994.delivery.view.LoadingDialog;
import com.yg994.delivery.view.RefreshCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter {

    private MenuAdapter menuAdapter;
    /**
     * Private copy of the constructor's list; each element must be a TaskBeen.
     */
    ArrayList tasks = new ArrayList();
    private boolean enabled = true;
    Context context;
    /**
     * A value of 1, 2 or 3 selects grab, pickup or delivery row behaviour in bindTaskViewHolder;
     * other values leave rows with the layout's defaults.
     */
    private int mode;
    private Drawable placeholder = null;
    private List menuItems=new ArrayList();

    public RefreshCallback stateListener;
    private RequestQueue requestQueue;
    /**
     * Courier position, fixed at construction. It is the start point of every row's distance and
     * the coordinates sent with a grab request.
     */
    double deliverLon;
    double deliverLat;

    Dialog loadingDialog;
    ToastHelper toast;

    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    public  GrabActionListener pickListener;


    public TaskAdapter(Context context, ArrayList list, int mode, GrabActionListener pickListener, RefreshCallback stateListener, double deliverLat, double deliverLon)
    {
        this.mode = mode;
        this.context=context;
        this.pickListener=pickListener;
        this.tasks.addAll(list);
        this.stateListener = stateListener;
        this.deliverLon = deliverLon;
        this.deliverLat = deliverLat;
        // One Volley queue per adapter, shared by every request this adapter sends.
        this.requestQueue = Volley.newRequestQueue(context);
        preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        this.loadingDialog = LoadingDialog.createDialog(context, "抢单中,请稍后...");
        toast = new ToastHelper(context);

        // Runs last so that menuItems and context are already set when the menu adapter is built.
        initOrderList();
    }

    /**判断app是否安装*/
    private boolean isAppInstalled(String pkname) {

        // Builds the full list of installed packages and checks it for the name, so the result is
        // false when the package manager returns null or the name is absent.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(
                0);
        ArrayList<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(pkname);
    }

    public int getItemCount() {
        return this.tasks.size();
    }


    public TaskViewHolder createTaskViewHolder(ViewGroup parent, int type) {
        return new TaskViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_task, parent, false));
    }

    public String formatDistance(double startLat, double startLon, double endLat, double endLon)
    {
        LatLng start = new LatLng(startLat, startLon);
        LatLng end = new LatLng(endLat, endLon);

        // calculateLineDistance returns metres, so dividing by 1000 gives kilometres. For example,
        // 1534.7 m becomes 1.5347, which the "0.00" pattern formats as 1.53km.
        float totalDistance = AMapUtils.calculateLineDistance(start, end) / 1000;
        DecimalFormat format = new DecimalFormat("0.00");

        return format.format(totalDistance) + "km";
    }

    public void confirmDelivery(int type, String orderId, TextView orderStateView, String deliverPhone)
    {
        // The type is sent as text, so 2 becomes "2". TaskConfirmCallback is given the same type
        // and the row's state view to handle the reply.
        HashMap params = ApiRequest.createBaseParams();
        params.put("phone", deliverPhone);
        params.put("type", (type) + "");
        params.put("orderId", orderId);

        ApiRequest.sendRequest(this.requestQueue, "https://api.example/app/deliver/deliverGoodsOrSuccess.do", params,
                new TaskConfirmCallback(this, type, orderStateView));
    }

    public void bindTaskViewHolder(TaskViewHolder taskViewHolder, int pos)
    {
        TaskBeen taskBeen = (TaskBeen) this.tasks.get(pos);
        taskViewHolder.waitTime.setText(taskBeen.getWait_time()+taskBeen.getArrive_time());
        taskViewHolder.shopName.setText(taskBeen.getShop_name());
        taskViewHolder.shopAddress.setText(taskBeen.getShop_address());
        taskViewHolder.customerAddress.setText(taskBeen.getCustomer_address());
        taskViewHolder.arrivedTime.setText(taskBeen.getMeal_time());
        taskViewHolder.orderNumber.setText(taskBeen.getOrder_num());
        taskViewHolder.menuList.setLayoutManager(new LinearLayoutManager(context));
        taskViewHolder.menuLayout.setOnClickListener(new ToastClickListener(this));

        // For modes 1 to 3, new listeners are made on every bind, each bound to this row's
        // TaskBeen or position, so a recycled holder does not keep a previous item's handlers.
        if(this.mode ==1){
            taskViewHolder.orderState.setText("抢单");
            taskViewHolder.orderState.setOnClickListener(new GrabClickListener(this, taskBeen, taskViewHolder));
            taskViewHolder.contactLayout.setOnClickListener(new ShopCallListener(this, pos));
        }else if(this.mode ==2){
            taskViewHolder.orderState.setText("待取货");
            taskViewHolder.orderState.setOnClickListener(new PickupClickListener(this, taskBeen, taskViewHolder));
            taskViewHolder.contactLayout.setOnClickListener(new ShopDialListener(this, pos));
        }else if(this.mode ==3){
            // Only mode 3 changes contactText. Because mode is fixed per adapter, rows in modes 1
            // and 2 keep the layout's text.
            taskViewHolder.orderState.setText("待送达");
            taskViewHolder.orderState.setOnClickListener(new DeliveredClickListener(this, taskBeen, taskViewHolder));
            taskViewHolder.contactText.setText("联系客户");
            taskViewHolder.contactLayout.setOnClickListener(new CustomerCallListener(this, pos));
        }
        taskViewHolder.gpsLayout.setOnClickListener(new NavigateClickListener(this,taskBeen));

        // The distance runs from the courier's stored position to the task's end coordinates, for
        // example "1.53km".
        taskViewHolder.distance.setText(formatDistance(this.deliverLat, this.deliverLon, taskBeen.getEndLat(), taskBeen.getEndlgt()));
    }


    public void dialPhone(String phoneNum  )
    {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed; a null number falls back to a fixed one.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        if(null==phoneNum){
            intent.setData(Uri.parse("tel:"+"4000000000"));
        }else{
            intent.setData(Uri.parse("tel:" + phoneNum));
        }

        context.startActivity(intent);

    }

    /**
     * 抢单
     */
    public void grabOrder(String orderId, TextView orderState, String deliverPhone)
    {
        HashMap params = ApiRequest.createBaseParams();
        // Prefixing "" turns each value into text, so a null phone is sent as "null" and a
        // latitude of 30.5 as "30.5".
        params.put("phone", "" + deliverPhone);
        params.put("deliverLon", "" + this.deliverLon);
        params.put("deliverLat", "" + this.deliverLat);
        params.put("orderId", orderId);
        ApiRequest.sendRequest(this.requestQueue, "https://api.example/app/deliver/GrabSingle.do", params, new GrabOrderCallback(this, orderState));
    }


    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TaskViewHolder taskViewHolder = (TaskViewHolder) viewHolder;
        bindTaskViewHolder(taskViewHolder, position);
    }
    





    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTaskViewHolder(parent, viewType);
    }




    /**
     * Appends one fixed sample LabelBean to menuItems and wraps the list in menuAdapter. Each
     * further call appends another entry and replaces menuAdapter.
     */
    public void initOrderList()
    {
        LabelBean menu=new LabelBean();
        menu.setNum("x5");
        menu.setName("高高高高宫傲");
        menu.setPrice("¥20");
        menuItems.add(menu);

        menuAdapter=new MenuAdapter(context,menuItems);
    }
    
    public void gps(double srcLat,double srcLon,double deslat,double deslon,String dname){
        String sou = null;

        // Any exception while launching, such as no activity for the URI, is printed rather than
        // passed up.
        try {
            // The first package checked wins; its URI passes origin and destination as latitude,
            // longitude pairs.
            if(isAppInstalled("com.baidu.BaiduMap")){
                sou = "baidumap://map/bikenavi?origin="+srcLat+", "+srcLon+"&destination="+deslat+", "+deslon ;

                Intent intent = new Intent();
                intent.setData(Uri.parse(sou));
                context.startActivity(intent);
            }else if(isAppInstalled("com.autonavi.minimap")){
                // The AMap route URI carries only the destination coordinates and name. setPackage
                // keeps the intent from resolving to any other app.
                sou = "androidamap://route?sourceApplication=配送助手"+"&dlat="+" "+deslat+"&dlon="+deslon+"&dname="+dname+"&dev=1&t=4";

                Intent dIntent=new Intent("android.intent.action.VIEW", Uri.parse(sou));
                dIntent.setPackage("com.autonavi.minimap");
                context.startActivity(dIntent);
            }else{
                // When neither app is present, a toast is shown and the store page of the first
                // package is opened.
                toast.show("请安装百度地图或者高德地图");
                Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }

        }catch(Exception e){
            e.printStackTrace();
        }

    }

}
