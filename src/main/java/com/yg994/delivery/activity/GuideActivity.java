/*
 * Shows a full-screen launch image and, on Android 6.0 and later, asks for storage and phone-state
 * permissions. Three seconds after creation it posts GuideJumpRunnable on the image view. The
 * saved phone and password are read from the userInfo preferences into fields. scaleToScreen
 * decodes the launch drawable, scales it to the display width and hands the bitmap to a pre-draw
 * listener on the image view.
 */
package com.yg994.delivery.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.yg994.delivery.R;
import com.yg994.delivery.application.SysApplication;

/**
 * 启动页
 */
public class GuideActivity extends AppCompatActivity {

    private SharedPreferences prefs;
    private RequestQueue requestQueue;
    private ImageView guideImage;
    String phone;
    String password;

    // scales the drawable to the screen width, keeping its aspect ratio
    public static void scaleToScreen(Activity context, View view, int id) {
        Point point = new Point();
        context.getWindow().getWindowManager().getDefaultDisplay().getSize(point);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        // decodeResource can return null; in that case nothing is scaled and no listener is added.
        if (bitmap != null) {
            int width = point.x;
            // For example, a 720x1280 bitmap on a 1080-pixel-wide screen gives
            // round(1280*1080/720) = 1920. The 1.0f makes the division floating point, so the
            // ratio is not truncated.
            int height = Math.round(bitmap.getHeight() * width * 1.0f / bitmap.getWidth());

            // The false flag turns off filtering while scaling.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);

            view.getViewTreeObserver().addOnPreDrawListener(new BlurBackgroundListener(bitmap, view, context));
        }
    }

    /**
     * Asks for all three permissions together with request code 1 whenever any one of them is
     * missing. Below API 23 nothing is asked, because permissions are granted at install time
     * there.
     */
    public void requestPermissions() {
        if (Build.VERSION.SDK_INT >= 23
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishes the launch screen when a started activity returns result code 1, whatever the
        // request code.
        if (resultCode == 1) {
            this.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches requestPermissions; its result is accepted without checking the grants,
        // so the launch goes on either way.
        switch (requestCode) {
            case 1:
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide);
        SysApplication.getInstance().addActivity(this);
        guideImage = (ImageView) findViewById(R.id.guide);
        prefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        phone = prefs.getString("phone", "");
        password = prefs.getString("password", "");
        requestQueue = Volley.newRequestQueue(this);
        requestPermissions();
        scaleToScreen(this, guideImage, R.drawable.guide);
        requestQueue.stop();
        requestQueue = Volley.newRequestQueue(this);
        // Runs on the main thread three seconds later through the image view's message queue.
        guideImage.postDelayed(new GuideJumpRunnable(this), 3000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }
}
