/*
 * Starts phone registration on click. It stores the input in RegisterActivity.registerPhone,
 * validates it, then starts the countdown and asks the fragment to check whether the phone exists.
 * A validation failure shows the validator's message and skips the rest.
 */
package com.yg994.delivery.fragment;

import android.view.View;

import com.yg994.delivery.activity.RegisterActivity;
import com.yg994.delivery.net.InputUtils;

import java.security.InvalidParameterException;

public class RegisterTwoClickListener implements View.OnClickListener {
    final RegisterTwoFragment fragment;

    public RegisterTwoClickListener(RegisterTwoFragment registerTwoFragment) {
        fragment = registerTwoFragment;
    }

    @Override
    public void onClick(View view) {
        try {
            // registerPhone is assigned before validation, so even a rejected number is left in
            // the static field.
            RegisterActivity.registerPhone = InputUtils.getInputText(fragment.phoneEdit);
            // Validation uses the raw getText() value, not the InputUtils result. checkNoSpaces
            // runs before checkPhone, and the first check that throws stops the chain.
            fragment.validator.init(fragment.phoneEdit.getText().toString(), fragment.getContext()).checkNoSpaces().checkPhone();
            fragment.countDownTimer.setTextSize(14);
            fragment.countDownTimer.setUnit(fragment.secondUnit);
            // The countdown starts before the server checks the number; RegisterTwoCallback ends it
            // if the check fails.
            fragment.countDownTimer.start();
            fragment.checkPhoneExists();
        } catch (InvalidParameterException e) {
            fragment.tipHelper.show(e.getMessage());
        }
    }
}
