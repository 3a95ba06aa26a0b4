/*
 * Hosts the first phone-change step. onCreate sets the layout and binds the frame container. It
 * creates a ChangePhoneOneFragment if none is held and adds it to the fragment frame only on a
 * fresh start. isPhoneChanged is a static flag that lives for the whole process and can be read or
 * set from other classes without an instance.
 */
package com.yg994.delivery.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.yg994.delivery.R;
import com.yg994.delivery.application.SysApplication;
import com.yg994.delivery.fragment.ChangePhoneOneFragment;

public class ChangePhoneActivity extends AppCompatActivity implements View.OnClickListener {
    public static boolean isPhoneChanged = false;

    private FrameLayout fragmentContainer;
    private ChangePhoneOneFragment phoneFragment;
    private FragmentManager fragmentManager;

    public void back(View view) {
        finish();
    }

    /**
     * Keeps any fragment already held and fetches the support fragment manager, which onCreate
     * needs before it commits the add transaction.
     */
    public void initFragment() {
        if (this.phoneFragment == null) {
            this.phoneFragment = new ChangePhoneOneFragment();
        }
        this.fragmentManager = getSupportFragmentManager();
    }

    public void bindViews() {
        this.fragmentContainer = (FrameLayout) findViewById(R.id.fragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        SysApplication.getInstance().addActivity(this);
        bindViews();
        initFragment();
        // a recreated activity gets its fragment back from the fragment manager
        if (savedInstanceState == null) {
            this.fragmentManager.beginTransaction().add(R.id.fragment, this.phoneFragment).commit();
        }
    }
}
