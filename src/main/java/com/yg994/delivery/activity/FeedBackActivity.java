/*
 * Builds feedback text from category buttons. Each tap on one of five category buttons appends
 * that button's label to a shared StringBuffer, and the whole buffer is then written into the
 * feedback field. Labels pile up in tap order with no separator and are never removed, so tapping
 * one button twice repeats its label. bindViews must run before bindClickListeners because the
 * listeners are set on the bound buttons.
 */
package com.yg994.delivery.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.yg994.delivery.R;
import com.yg994.delivery.application.SysApplication;
import com.yg994.delivery.net.ToastHelper;

public class FeedBackActivity extends AppCompatActivity implements View.OnClickListener {
    private Button bugButton;

    private Button otherButton;
    private Button submitButton;
    private Button merchantButton;
    private Button userButton;

    private Button functionButton;
    private EditText feedbackInfo;
    private ToastHelper toaster;
    /**
     * Grows for the life of the activity; appendSelection is its only writer.
     */
    private StringBuffer selectedText = new StringBuffer();


    private void bindClickListeners() {
        this.functionButton.setOnClickListener(this);
        this.userButton.setOnClickListener(this);
        this.merchantButton.setOnClickListener(this);
        this.bugButton.setOnClickListener(this);
        this.otherButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
    }

    /**
     * Appends the label exactly as shown, so tapping labels A then B gives AB.
     */
    public void appendSelection(Button view) {
        this.selectedText.append(view.getText().toString());
    }

    public void back(View view) {
        finish();
    }

    public void bindViews() {
        this.functionButton = (Button) findViewById(R.id.afunction);
        this.merchantButton = (Button) findViewById(R.id.report_merchant);
        this.userButton = (Button) findViewById(R.id.report_user);
        this.bugButton = (Button) findViewById(R.id.bug);
        this.otherButton = (Button) findViewById(R.id.other);
        this.submitButton = (Button) findViewById(R.id.submit);
        this.feedbackInfo = (EditText) findViewById(R.id.feedback_info);
        this.toaster = new ToastHelper(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.afunction:
                appendSelection(this.functionButton);
                break;
            case R.id.report_merchant:
                appendSelection(this.merchantButton);
                break;
            case R.id.report_user:
                appendSelection(this.userButton);
                break;
            case R.id.bug:
                appendSelection(this.bugButton);
                break;
            case R.id.other:
                appendSelection(this.otherButton);
                break;
        }
        // Runs for every click routed here, including ids outside the switch such as submit, so
        // after any click the field shows the buffer's full text.
        this.feedbackInfo.setText(this.selectedText.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        SysApplication.getInstance().addActivity(this);
        bindViews();
        bindClickListeners();
    }
}
