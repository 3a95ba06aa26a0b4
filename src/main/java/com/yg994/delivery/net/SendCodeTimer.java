/*
 * Countdown that drives a send-code button. Each tick makes it unclickable and shows the whole
 * seconds left followed by the unit, using the unclickable background and colors. Finishing makes
 * it clickable again with a resend label, the yellow background and the title color.
 */
package com.yg994.delivery.net;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.yg994.delivery.R;

public class SendCodeTimer extends CountDownTimer {
    private String unit;
    private TextView textView;
    private Context context;
    /**
     * Set through setTextSize; it is 0 if never set, and that 0 is still applied to the view on
     * every tick and at the end.
     */
    private int textSize;

    public SendCodeTimer(Activity context, long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.textView = textView;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public void onFinish() {
        textView.setText("重新发送");
        textView.setTextSize(textSize);
        // The Activity given to the constructor supplies the color resources.
        textView.setTextColor(context.getResources().getColor(R.color.distribution_title_main));
        textView.setClickable(true);
        textView.setBackgroundResource(R.drawable.text_yellow);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division drops the fraction, e.g. 42500 ms left shows 42 followed by the unit;
        // the unit must be set beforehand, or the text ends in null.
        textView.setText(millisUntilFinished / 1000 + unit);
        textView.setBackgroundResource(R.drawable.button_unclickable);
        textView.setTextSize(textSize);
        textView.setTextColor(context.getResources().getColor(R.color.login_username));
    }
}
