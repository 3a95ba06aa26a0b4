/*
 * Lists the courier's settings rows and reacts to them. The location row starts a LocationHelper
 * that writes into the GPS text view, which onCreate also does once. The update row queries a
 * version endpoint: SettingUpdateChecker handles the reply, and showUpdateDialog offers the
 * download through SettingUpdateClickListener. Area and about open their screens, and exit logs
 * out. Logging out clears the whole "userInfo" preference file that LoginActivity and the profile
 * screens read, then restarts at the login screen in a fresh task.
 */
package com.yg994.delivery.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.yg994.delivery.R;
import com.yg994.delivery.application.ContextUtil;
import com.yg994.delivery.application.SysApplication;
import com.yg994.delivery.location.LocationHelper;
import com.yg994.delivery.net.ApiRequest;
import com.yg994.delivery.net.ToastHelper;

import java.util.HashMap;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout newTaskLayout, locationLayout, feedbackLayout, areaLayout,
            aboutLayout, updateLayout;
    private LocationHelper locationHelper;

    private TextView gpsText;

    private RequestQueue requestQueue;

    String updateUrl;
    int remoteVersionCode;
    String apkFile;

    private Button exitButton;

    /**
     * 保存参数的文件引用
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    //全局变量；
    ContextUtil appContext;

    /**
     * 获取当前版本号
     *
     * @param context
     * @return
     */
    int getVersionCode(Context context) {
        // Looks up the hard-coded package name rather than getPackageName(), and returns 0 when
        // that package is not found.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    "com.yg994.delivery", 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 检查最新版本
     */
    private void checkUpdate() {
        // Adds flag "1" to the base request parameters; this method only queues the request, and
        // the reply goes to SettingUpdateChecker, which is given this activity.
        HashMap reqMap = ApiRequest.createBaseParams();
        reqMap.put("flag", "1");
        ApiRequest.sendRequest(requestQueue,
                "https://www.downloads.example/downLoad/query/checkTakeawayApp.do", reqMap,
                new SettingUpdateChecker(this));
    }

    /**
     * The negative button has no listener, so it only dismisses; the positive button's handler
     * gets this activity.
     */
    final void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\u68c0\u6d4b\u5230\u65b0\u7248\u672c");
        builder.setMessage("\u662f\u5426\u4e0b\u8f7d\u66f4\u65b0?");
        builder.setPositiveButton("\u4e0b\u8f7d", new SettingUpdateClickListener(this))
                .setNegativeButton("\u53d6\u6d88", null);
        builder.show();
    }

    public void back(View view) {
        finish();
    }

    /**
     * 开始获取地理位置
     */
    public void startLocationListener() {
        // A new helper replaces the field on every call, from onCreate and from each location tap;
        // gpsText must already have been found by initViews.
        locationHelper = new LocationHelper(this, 1);
        locationHelper.setTextView(gpsText);
        locationHelper.startLocation();
    }

    public void initViews() {
        newTaskLayout = (RelativeLayout) findViewById(R.id.new_task_notification);
        locationLayout = (RelativeLayout) findViewById(R.id.location);
        feedbackLayout = (RelativeLayout) findViewById(R.id.feedback);
        aboutLayout = (RelativeLayout) findViewById(R.id.about);
        updateLayout = (RelativeLayout) findViewById(R.id.update);
        gpsText = (TextView) findViewById(R.id.gps_text);
        areaLayout = (RelativeLayout) findViewById(R.id.area);
        exitButton = (Button) findViewById(R.id.exit);
    }

    public void bindClickListeners() {
        newTaskLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }


    public void logout() {
        // Clears every key in "userInfo", including the saved phone, password and userId. It
        // commits synchronously so LoginActivity reads empty values when it starts.
        prefsEditor = prefs.edit();
        prefsEditor.clear();
        prefsEditor.commit();
        // NEW_TASK with CLEAR_TASK removes the activities already in the task, so the login screen
        // becomes the only one and back cannot return here; finish below closes this instance as
        // well.
        startActivity(new Intent(this, LoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        SettingActivity.this.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_task_notification:
                new ToastHelper(this).show("\u6682\u65f6\u6ca1\u6709\u6b64\u529f\u80fd");
                break;
            case R.id.location:
                this.startLocationListener();
                break;
            case R.id.feedback:
                new ToastHelper(this).show("\u6682\u65f6\u6ca1\u6709\u6b64\u529f\u80fd");
                break;
            case R.id.area:
                startActivity(new Intent(this, AreaActivity.class));
                break;
            case R.id.about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.update:
                this.checkUpdate();
                break;
            case R.id.exit:
                this.logout();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // 把有 finish 页面的 activity 加入列表 当全部释放时清空
        SysApplication.getInstance().addActivity(this);
        requestQueue = Volley.newRequestQueue(this);
        // Must be set before any exit tap can reach logout, which edits it.
        prefs = getSharedPreferences("userInfo", MODE_PRIVATE);
        appContext = (ContextUtil) getApplication();
        this.initViews();
        this.bindClickListeners();
        // The location lookup starts as soon as the screen opens, after initViews has set gpsText.
        this.startLocationListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue so an update check still pending is not processed after the screen is
        // gone.
        requestQueue.stop();
    }
}
