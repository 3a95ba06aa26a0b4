/*
 * Re-validates the password confirmation field after each edit and toggles the fragment's next
 * button. If the validator chain's no-spaces check passes, the button is enabled with the active
 * background. Otherwise it is disabled and the validator's message is shown.
 */
package com.yg994.delivery.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.yg994.delivery.R;
import com.yg994.delivery.net.InputUtils;

import java.security.InvalidParameterException;

class ChangePwdThreeTextWatcher implements TextWatcher {
    final ChangePwdThreeFragment fragment;

    ChangePwdThreeTextWatcher(ChangePwdThreeFragment changePwdThreeFragment) {
        fragment = changePwdThreeFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The text is read from checkPasswordInput, not from the editable passed in, so this field
        // is checked whichever view the watcher is attached to.
        String password = InputUtils.getInputText(fragment.checkPasswordInput);
        try {
            fragment.validatorChain.init(password, fragment.getContext()).checkNoSpaces();
            fragment.nextButton.setEnabled(true);
            fragment.nextButton.setClickable(true);
            fragment.nextButton.setBackgroundResource(R.drawable.change_phone_button);
        } catch (InvalidParameterException e) {
            // Every edit that still fails shows the toast again, so a password containing a space
            // repeats the message on each keystroke until the space is removed.
            fragment.nextButton.setEnabled(false);
            fragment.nextButton.setBackgroundResource(R.drawable.button_unclickable);
            fragment.toaster.show(e.getMessage());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }
}
