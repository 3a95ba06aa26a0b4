/*
 * Screen for choosing the delivery type. It reads the type flag from the userInfo preferences,
 * with true as the default, into a static field. When the flag is true the take-out image gets the
 * draw background, otherwise white. Taps on the take-away row go to a TypeToggleListener, which
 * reaches the image, text, editor and flag through this activity.
 */
package com.yg994.delivery.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yg994.delivery.R;
import com.yg994.delivery.application.SysApplication;

public class TypeActivity extends AppCompatActivity {


    private RelativeLayout takeAwayLayout;



    ImageView takeOutImage;
    TextView takeOutText;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;


    /**
     * Static, so it holds the last value read or set here for other code in the package.
     */
    static boolean takeAwayEnabled;

    /**
     * Closes the screen without setting a result, so TaskActivity's check for result code 2 does
     * not run.
     */
    public void back(View view) {
        finish();
    }

    public void initViews() {
        takeAwayLayout = (RelativeLayout) findViewById(R.id.take_away);
        takeOutImage = ((ImageView) findViewById(R.id.take_out_img));
        takeOutText = ((TextView) findViewById(R.id.take_out));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution_type);
        SysApplication.getInstance().addActivity(this);
        initViews();
        prefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        takeAwayEnabled = prefs.getBoolean("type", true);
        if (takeAwayEnabled) {
            takeOutImage.setBackgroundResource(R.drawable.draw);
        } else {
            takeOutImage.setBackgroundResource(R.color.white);
        }
        // The editor is made before the listener is attached, so the toggle always finds it set.
        prefsEditor = prefs.edit();
        takeAwayLayout.setOnClickListener(new TypeToggleListener(this));
    }
}
