/*
 * Click handler for the send-code button of a ChangePwdTwoFragment. It validates the typed phone
 * number through the fragment's validator. Only if that check passes does it start the countdown
 * and send the SMS code request.
 */
package com.yg994.delivery.fragment;

import android.view.View;

import java.security.InvalidParameterException;

public class SendCodeClickListener implements View.OnClickListener {
    final ChangePwdTwoFragment fragment;

    public SendCodeClickListener(ChangePwdTwoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            // Throws InvalidParameterException when the phone number is rejected
            fragment.validator.init(fragment.phoneEdit.getText().toString(), fragment.getContext()).checkNoSpaces().checkPhone();
            fragment.countDownTimer.setTextSize(14);
            fragment.countDownTimer.setUnit(fragment.secondUnit);
            fragment.countDownTimer.start();
            fragment.sendSmsCode();
        } catch (InvalidParameterException e) {
            fragment.tipHelper.show(e.getMessage());
        }
    }
}
