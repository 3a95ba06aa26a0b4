/*
 * Hosts the registration flow as a single RegisterTwoFragment added to the R.id.fragment
 * container, and holds the entered phone and password in static fields.
 */
package com.yg994.delivery.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.yg994.delivery.R;
import com.yg994.delivery.application.SysApplication;
import com.yg994.delivery.fragment.RegisterTwoFragment;

public class RegisterActivity extends AppCompatActivity {

    private RegisterTwoFragment registerFragment;
    private RelativeLayout fragmentContainer;
    /**
     * 注册时输入的电话号码和密码
     */
    public static String registerPhone;
    /**
     * Static, so the values belong to the class rather than to one instance, and remain after this
     * activity finishes until they are overwritten or the process ends.
     */
    public static String registerPassword;

    private FragmentManager fragmentManager;

    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // 把有 finish 页面的 activity 加入列表 当全部释放时清空
        SysApplication.getInstance().addActivity(this);
        fragmentContainer = (RelativeLayout) findViewById(R.id.fragment);
        // fragment 不存在时创建
        if (registerFragment == null) {
            registerFragment = new RegisterTwoFragment();
        }
        // 把注册 fragment 放入容器
        fragmentManager = getSupportFragmentManager();
        // After a recreation the FragmentManager restores the fragment it already holds, so adding
        // only on a fresh start avoids a second copy. In that case the new RegisterTwoFragment
        // made above is not attached.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(R.id.fragment, registerFragment).commit();
        }

    }

}
