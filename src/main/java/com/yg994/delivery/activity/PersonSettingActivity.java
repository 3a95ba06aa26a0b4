/*
 * Shows the logged-in courier's phone, nickname, registration date and avatar from the "userInfo"
 * preferences, and lets the avatar be replaced. Replacing runs as a chain of activity results. The
 * avatar row opens a choice dialog whose clicks go to PhotoPickDialogListener. The camera path
 * (request code 1) writes to cropImageUri, and a picked image arrives under request code 0; both
 * go to cropImage. The crop result (request code 2) is shown, JPEG-compressed, Base64-encoded and
 * sent with the phone, and HeadUploadResponseListener handles the reply. The phone and password
 * rows open their own change screens.
 */
package com.yg994.delivery.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.yg994.delivery.R;
import com.yg994.delivery.application.SysApplication;
import com.yg994.delivery.net.ApiRequest;
import com.yg994.delivery.net.Base64Encoder;
import com.yg994.delivery.net.ToastHelper;
import com.yg994.delivery.view.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class PersonSettingActivity extends AppCompatActivity implements View.OnClickListener {
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private String nickName, phone, registerTime;
    String headIconUrl;
    String uploadResult;
    /**
     * 昵称,电话,注册时间,头像
     */
    private TextView nicknameText, phoneText, registerTimeText;
    private ImageView headImageView;
    /**
     * 换头像
     */
    private String[] avatarOptions = {"\u9009\u62e9\u672c\u5730\u56fe\u7247", "\u62cd\u7167"};
    private Bitmap avatarBitmap;
    private String headIconBase64;
    private boolean avatarChanged = false;
    private RelativeLayout headImageLayout, phoneLayout, nameLayout,
            passwordLayout;
    private RequestQueue requestQueue;
    Dialog loadingDialog;
    ToastHelper toaster;

    /**
     * 关闭页面
     *
     * @param view
     */
    public void back(View view) {
        // A caller that started this screen for a result receives code 3 with an empty intent
        // whenever this back handler is used.
        setResult(3, new Intent());
        finish();
    }

    /**
     * 时间戳转成日期
     *
     * @param timeStamp
     * @return the date
     */
    public String formatDate(String timeStamp) {
        // Treats the string as milliseconds since the epoch and prints it as year-month-day in the
        // device's default time zone. The stored default "0" prints the epoch's date for that
        // zone, and a non-numeric string throws NumberFormatException out of showUserInfo.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd");
        return formatter.format(new Date(Long.parseLong(timeStamp)));
    }

    /**
     * Each call makes a fresh ImageLoader and a PersonImageCache over an LruCache created with a
     * maximum size of 20. The same drawable is the placeholder and the error image. The URL comes
     * from headIconUrl, so onCreate must set that first.
     */
    public void loadAvatar(RequestQueue requestQueue){
        // 设置一个 image 缓存
        android.support.v4.util.LruCache lruCache = new android.support.v4.util.LruCache(20);
        PersonImageCache imageCache=new PersonImageCache(this,lruCache);
        ImageLoader imageLoader = new ImageLoader(requestQueue, imageCache);
        // 加载默认头像和出错时头像
        ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(
                headImageView, R.drawable.distribution_weather,
                R.drawable.distribution_weather);
        imageLoader.get(headIconUrl, imageListener);
    }

    /**
     * Base64编码
     *
     * @param bit
     * @return
     */
    private String encodeBitmap(Bitmap bit) {
        // Quality 60 trades detail for size before the bytes are Base64-encoded for the upload
        // field.
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        // 压缩图片
        bit.compress(Bitmap.CompressFormat.JPEG, 60, bao);
        // byte字节数组
        byte[] ba = bao.toByteArray();
        return Base64Encoder.encode(ba);
    }

    /**
     * 显示用户资料
     */
    public void showUserInfo() {
        // Expects onCreate to have loaded phone, nickName and registerTime.
        phoneText.setText(phone);
        nicknameText.setText(nickName);
        // 解析时间类型的数据
        registerTimeText.setText(formatDate(registerTime));
    }

    public void bindClickListeners() {
        headImageLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
    }

    public void initViews() {
        headImageLayout = (RelativeLayout) findViewById(R.id.head_image);
        phoneLayout = (RelativeLayout) findViewById(R.id.phone);
        nameLayout = (RelativeLayout) findViewById(R.id.name);
        passwordLayout = (RelativeLayout) findViewById(R.id.change_password);
        headImageView = (ImageView) findViewById(R.id.image);
        nicknameText = (TextView) findViewById(R.id.person_setting_username);
        registerTimeText = (TextView) findViewById(R.id.person_setting_register_data);
        phoneText = (TextView) findViewById(R.id.person_setting_phone);
    }

    /***
     * 发送头像信息
     */
    public void uploadHeadIcon() {
        // Sends the Base64 avatar under "headIcon" along with the stored phone; headIconBase64
        // must be set first, as handleCropResult does.
        HashMap reqParams = ApiRequest.createBaseParams();
        reqParams.put("phone", phone);
        reqParams.put("headIcon", headIconBase64);
        ApiRequest.sendRequest(requestQueue,
                "https://backend.example/api/deliver/changeDeliverHeadIcon.do", reqParams,
                new HeadUploadResponseListener(this));
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        try {
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo is only written when external storage is mounted; otherwise tempFile stays
            // null and the user gets the failure toast instead of the camera.
            String state = Environment.getExternalStorageState();
            String tempPath = Environment.getExternalStorageDirectory()
                    .getPath() + "/guomi/images/";
            File tempFile = null;
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File tempDir = new File(tempPath);
                if (!tempDir.exists()) {
                    tempDir.mkdirs();
                }
                // The current time in milliseconds as the file name keeps each capture distinct
                // within the images directory, which is created if missing.
                tempFile = new File(tempPath
                        + System.currentTimeMillis() + ".JPEG");
            }
            if (tempFile != null) {
                // Kept in a field because the camera result intent is not read for the image;
                // onActivityResult uses this Uri for request code 1.
                cropImageUri = Uri.fromFile(tempFile);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        cropImageUri);
                startActivityForResult(openCameraIntent, 1);
            } else {
                toaster.show("打开相机失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
            toaster.show("打开相机失败");
        }

    }

    /**
     * 拍照输出的图片 Uri
     */
    private Uri cropImageUri;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result other than RESULT_CANCELED is handled, and the request code picks the step:
        // 1 after the camera, 0 for an image Uri carried in the returned intent, 2 after cropping.
        if (resultCode != RESULT_CANCELED) { // 成功读取到数据
            switch (requestCode) {
                case 1:
                    cropImage(cropImageUri); // 调用 cropImage() 剪切图片
                    break;
                case 0:
                    cropImage(data.getData()); // 调用 cropImage() 剪切图片
                    break;
                case 2:
                    if (data != null) {
                        handleCropResult(data);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示剪切后的头像并上传
     */
    private void handleCropResult(Intent data) {
        // The crop activity returns the bitmap under "data" because cropImage asked for
        // return-data; with no extras, nothing is shown or sent.
        Bundle extras = data.getExtras();
        if (extras != null) {
            avatarBitmap = (Bitmap) extras
                    .getParcelable("data");
            headImageView
                    .setImageBitmap(avatarBitmap);
            headIconBase64 = encodeBitmap(avatarBitmap);

            // The dialog is shown before the upload is queued, so it is visible while the request
            // is pending.
            loadingDialog.show();
            uploadHeadIcon();
        }
    }

    /**
     * 裁剪操作
     */
    private void cropImage(Uri uri) { // 定义剪切图片路径 uri
        // Asks the system crop action for a square 240 by 240 image returned inline in the result,
        // and tags the request with code 2 so onActivityResult routes it to handleCropResult.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 240);
        intent.putExtra("outputY", 240);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }

    /**
     * 显示选择选择本地图片,拍照的对话框,并在两个响应中切换
     */
    private void showAvatarDialog() {
        // 选项点击由 PhotoPickDialogListener 处理
        new AlertDialog.Builder(this)
                .setTitle("\u8bbe\u7f6e\u5934\u50cf")
                .setItems(avatarOptions, new PhotoPickDialogListener(this))
                .setNegativeButton("\u53d6\u6d88", null).show();
    }

    /**
     * 事件响应入口
     */
    @Override
    public void onClick(View view) {
        // Avatar taps open the choice dialog; phone and password taps start their change screens
        // without asking for a result.
        switch (view.getId()) {
            case R.id.head_image:
                this.showAvatarDialog();
                break;
            case R.id.phone:
                startActivity(new Intent(this, ChangePhoneActivity.class));
                break;
            case R.id.change_password:
                startActivity(new Intent(this, ChangePwdActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_setting);
        // 加入页面服务列表 当整个服务全部释放时 一并清除
        SysApplication.getInstance().addActivity(this);
        // 初始化页面, GUI 相应绑定
        this.initViews();
        this.bindClickListeners();
        // 取出已保存的用户资料
        prefs = getSharedPreferences("userInfo", MODE_PRIVATE);
        // prefs is opened before any field is read, and the read values must be in place before
        // loadAvatar and showUserInfo run below. The registration time defaults to "0" so
        // formatDate can always parse it.
        prefsEditor = prefs.edit();
        // 登录用户
        phone = prefs.getString("phone", "");
        // 用户昵称
        nickName = prefs.getString("nickName", "");
        // 用户头像链接
        headIconUrl = prefs.getString("headIcon", "");
        // 注册时间, 时间戳
        registerTime = prefs.getString("registerTime", "0");

        // 加载对话框
        loadingDialog = LoadingDialog.createDialog(this, "\u4fee\u6539\u5934\u50cf\u4e2d,\u8bf7\u7a0d\u540e...");
        // toast 帮助类
        toaster = new ToastHelper(this);
        // 请求队列
        requestQueue = Volley.newRequestQueue(this);
        // 显示用户昵称
        nicknameText.setText(nickName);
        loadAvatar(requestQueue);
        showUserInfo();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue so a pending upload or image request is not processed after the screen
        // is destroyed.
        requestQueue.stop();
    }
}
