/*
 * Drives the courier sign-in screen: onCreate restores phone, password, the remember flag and the
 * user id from the "userInfo" preferences, reads the device id when READ_PHONE_STATE is granted,
 * and wires one click handler for all controls. A tap on login runs attemptLogin. It rejects blank
 * input and validates both fields through ValidatorChain. If they pass, it queues an identity
 * request and then a login request on the Volley queue, and shows the loading dialog. Replies go
 * to EmptyResponseListener and LoginResponseListener, which both receive this activity. The
 * register and forgotten-password entries only launch other activities.
 */
package com.yg994.delivery.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.yg994.delivery.R;
import com.yg994.delivery.application.ContextUtil;
import com.yg994.delivery.application.SysApplication;
import com.yg994.delivery.net.ApiRequest;
import com.yg994.delivery.net.InputUtils;
import com.yg994.delivery.net.StringUtil;
import com.yg994.delivery.net.ToastHelper;
import com.yg994.delivery.validation.ValidatorChain;
import com.yg994.delivery.view.LoadingDialog;

import java.lang.reflect.Method;
import java.security.InvalidParameterException;
import java.util.HashMap;


/*
 *	登录
 */

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Password length bounds passed to ValidatorChain.checkLength in attemptLogin; the phone field
     * gets no length check here.
     */
    private static int minPasswordLength = 6;
    private static int maxPasswordLength = 20;
    private Button loginButton, registerButton;
    private TextView forgetPasswordText;
    private EditText usernameInput;
    EditText passwordInput;
    private RelativeLayout rootLayout;
    private LinearLayout rememberLayout;

    /**
     * Shared by both request methods: each replaces it with a fresh base map before adding its own
     * keys, so the login request does not carry the identity request's parameters.
     */
    private HashMap requestParams;
    private String userId;
    private RequestQueue requestQueue;

    private long lastBackPressTime = 0;

    SharedPreferences.Editor prefsEditor;
    Dialog loadingDialog;
    CheckBox rememberCheckBox;
    /**
     * 输入的用户名和密码
     */
    String phone;
    String password;
    SharedPreferences prefs;
    String loginResult;
    String deliverJson;
    /**
     * 全局 Application
     */
    private ContextUtil appContext;
    /**
     * toast 帮助类
     */
    ToastHelper toaster;
    /**
     * 输入检查
     */
    private ValidatorChain inputValidator;

    /**
     * 用户设备信息
     */
    private String deviceInfo = null;

    /**
     * Covers both permission models. From API 23 it calls Context.checkSelfPermission through
     * reflection, and any failure in that lookup or call counts as not granted. Below 23 it asks
     * the PackageManager whether this app's package holds the permission. Either way the result is
     * true only for PERMISSION_GRANTED.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean granted = false;
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            try {
                Class contextClass = Class.forName("android.content.Context");
                Method method = contextClass.getMethod("checkSelfPermission", String.class);
                Integer result = (Integer) method.invoke(context, permission);
                granted = (result == PackageManager.PERMISSION_GRANTED);
            } catch (Exception ex) {
                granted = false;
            }
        } else {
            if (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
        }
        return granted;
    }

    /**
     * Routes the four clickable views to onClick; must run after initViews, or these fields are
     * still null.
     */
    private void bindClickListeners() {
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        rememberLayout.setOnClickListener(this);
    }

    private void initViews() {
        loginButton = (Button) findViewById(R.id.login);
        registerButton = (Button) findViewById(R.id.register);
        forgetPasswordText = (TextView) findViewById(R.id.forget);
        usernameInput = (EditText) findViewById(R.id.login_username);
        passwordInput = (EditText) findViewById(R.id.login_password);
        rememberCheckBox = (CheckBox) findViewById(R.id.remember_img);
        rememberLayout = (LinearLayout) findViewById(R.id.login_chose_remember);
        rootLayout = (RelativeLayout) findViewById(R.id.root);
    }

    /**
     * 获取用户设备信息
     *
     * @param context
     * @return null
     */
    public String readDeviceInfo(Context context) {
        // The device id goes into the deviceInfo field as a side effect, and the method returns
        // null on every path. Without the permission, or if the lookup throws, deviceInfo keeps
        // its previous value (null on first use), and requestUserIdentity sends that.
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {//兼容6.0和5.0
                deviceInfo = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断输入的用户资料是否合法, 弹出错误提示
     * <p/>
     * 合法则提交并访问登陆接口
     */
    public void attemptLogin() {
        // 输入框都有内容了, 用户名密码都不为空, 则初始化参数
        phone = InputUtils.getInputText(usernameInput);
        password = InputUtils.getInputText(passwordInput);
        // A blank phone or password stops here with a toast, before any validation or network
        // work.
        if (StringUtil.isBlank(phone) || StringUtil.isBlank(password)) {
            toaster.show("\u7528\u6237\u540d\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // 密码长度在6-20位之间
        try {
            // Each check throws InvalidParameterException at the first broken rule. The phone is
            // only checked for spaces, and a bad password skips the rest of its chain. The catch
            // below turns the exception message into a toast, so no request is sent.
            inputValidator.init(phone, this).checkNoSpaces();/*
                    * usernameInput, passwordInput的输入内容检查
					*/
            // 输入不满足规则检查则直接进入异常
            inputValidator.init(password, this).checkLength(minPasswordLength, maxPasswordLength).checkChars().checkNoSqlKeywords().checkAlphanumeric();

            // 输入检查完毕且合法, 则发送登录请求, 挂起dialog
            requestUserIdentity(); // 先获取用户 id 后登录
            // Both requests are queued back to back without waiting for the identity reply; the
            // dialog appears only after both are on the queue.
            requestLogin();
            loadingDialog.show();

        } catch (InvalidParameterException e) {
            // 提示因为不合规范而出现的错误
            toaster.show(e.getMessage());
        }
    }

    /**
     * 获取用户唯一身份标识
     */
    public void requestUserIdentity() {
        // Sends the stored userId (an empty string if none was saved) and deviceInfo (null if it
        // could not be read) on top of ApiRequest's base parameters.
        requestParams = ApiRequest.createBaseParams();
        requestParams.put("userId", userId);
        requestParams.put("deviceInfo", deviceInfo);
        ApiRequest.sendRequest(requestQueue, "https://backend.example/api/instantMsg/androidGetUserIdentity.do", requestParams,
                new EmptyResponseListener(this));
    }

    /**
     * 访问登陆 api 并提供响应入口
     */
    public void requestLogin() {
        // Uses the phone and password that attemptLogin just read from the inputs, so it must run
        // after that step.
        requestParams = ApiRequest.createBaseParams();
        requestParams.put("phone", phone);
        requestParams.put("password", password);
        ApiRequest.sendRequest(requestQueue, "https://backend.example/api/deliver/deliverLogin.do", requestParams,
                new LoginResponseListener(this));
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            // A tap anywhere on the remember row flips the checkbox; onCreate restores its state
            // from the "remberPwd" preference.
            case R.id.login_chose_remember:
                rememberCheckBox.toggle();
                break;

            // The forgotten-password entry opens ChangePwdActivity, the same screen
            // PersonSettingActivity opens for a password change.
            case R.id.forget:
                intent = new Intent(this, ChangePwdActivity.class);
                startActivity(intent);
                break;

            case R.id.login:
                // 登录
                attemptLogin();
                break;
            case R.id.register:
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // 把有 finish 页面的 activity 加入列表 当全部释放时清空
        SysApplication.getInstance().addActivity(this);
        initViews();
        bindClickListeners();
        loadingDialog = LoadingDialog.createDialog(this, "\u767b\u5f55\u4e2d\uff0c\u8bf7\u7a0d\u5019\u00b7\u00b7\u00b7");
        toaster = new ToastHelper(getApplicationContext());
        inputValidator = new ValidatorChain();
        requestQueue = Volley.newRequestQueue(this);
        // 取出保存的用户 id 重设为显示的账号密码
        prefs = getSharedPreferences("userInfo", MODE_PRIVATE);
        userId = prefs.getString("userId", "");
        usernameInput.setText(prefs.getString("phone", ""));
        passwordInput.setText(prefs.getString("password", ""));
        rememberCheckBox.setChecked(prefs.getBoolean("remberPwd", false));

        // 获得并保存设备信息
        appContext = (ContextUtil) getApplication();
        // Runs at creation, so deviceInfo is filled in, if permitted, before any login tap can
        // reach requestUserIdentity.
        readDeviceInfo(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Volley queue's dispatchers so requests still pending are not processed after
        // the activity is destroyed.
        requestQueue.stop();
    }
}
