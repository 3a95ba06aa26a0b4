/*
 * Hosts the password-change screen. onCreate binds the title text and fragment container, then
 * sets the title. On a fresh start it adds a new ChangePwdOneFragment to the container.
 * initFragment must run before the transaction because it supplies the fragment manager.
 */
package com.yg994.delivery.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yg994.delivery.R;
import com.yg994.delivery.application.SysApplication;
import com.yg994.delivery.fragment.ChangePwdOneFragment;

public class  ChangePwdActivity extends AppCompatActivity {
    private RelativeLayout fragmentContainer;
    private TextView titleText;
    private ChangePwdOneFragment pwdFragment;
    private FragmentManager fragmentManager;

    public void back(View view) {
        finish();
    }

    public void initFragment() {
        this.fragmentManager = getSupportFragmentManager();
    }

    public void bindViews() {
        this.fragmentContainer = (RelativeLayout) findViewById(R.id.fragment);
        this.titleText = (TextView) findViewById(R.id.name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        SysApplication.getInstance().addActivity(this);
        bindViews();
        initFragment();
        if (this.pwdFragment == null) {
            this.pwdFragment = new ChangePwdOneFragment();
        }
        this.titleText.setText("修改密码");
        // After recreation the fragment manager restores its own fragment, so adding again here
        // would put a second copy in the container.
        if (savedInstanceState == null) {
            this.fragmentManager.beginTransaction().add(R.id.fragment, this.pwdFragment).commit();
        }
    }
}
