/*
 * Shows the about screen and handles taps on three image views. The head image closes the screen
 * and the message icon shows a toast. The gps icon starts location through a LocationHelper that
 * is built on the first tap and reused after that. In onCreate the layout must be set before
 * bindViews looks the views up, and bindViews must run before setClickListeners attaches this
 * activity to them.
 */
package com.yg994.delivery.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.yg994.delivery.R;
import com.yg994.delivery.application.SysApplication;
import com.yg994.delivery.location.LocationHelper;
import com.yg994.delivery.net.ToastHelper;

public class  AboutActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView gpsButton;

    private LocationHelper locationHelper;
    private ImageView messageButton;
    private ImageView headImage;

    private void setClickListeners() {
        this.gpsButton.setOnClickListener(this);
        this.messageButton.setOnClickListener(this);
        this.headImage.setOnClickListener(this);
    }

    private void bindViews() {
        this.gpsButton = (ImageView) findViewById(R.id.gps);
        this.messageButton = (ImageView) findViewById(R.id.message);
        this.headImage = (ImageView) findViewById(R.id.head_image);
    }

    /**
     * Public, returns void and takes a View, which is the signature Android needs for a method
     * named in a layout's onClick attribute; it only finishes the activity.
     */
    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_image:
                finish();
                break;
            case R.id.message:
                new ToastHelper(this).show("暂时没有此功能");
                break;
            case R.id.gps:
                // The first gps tap builds the helper with this activity and 2 and then starts it;
                // later taps call startLocation on the same helper.
                if (this.locationHelper == null) {
                    this.locationHelper = new LocationHelper(this, 2);
                    this.locationHelper.startLocation();
                    break;
                }
                this.locationHelper.startLocation();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        SysApplication.getInstance().addActivity(this);
        bindViews();
        setClickListeners();
    }
}
