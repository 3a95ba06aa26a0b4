/*
 * Watches the phone field of a RegisterTwoFragment and styles its send-code button after each
 * edit, based on the trimmed text length. Unlike the change-password watcher, it toggles only the
 * send button. In the enabled state it uses the send_text background with yellow text.
 */
package com.yg994.delivery.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.yg994.delivery.R;

class RegisterPhoneWatcher implements TextWatcher {

    final RegisterTwoFragment fragment;

    RegisterPhoneWatcher(RegisterTwoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The send button becomes usable once a full 11-digit phone number is entered
        if (editable.toString().trim().length() < 11) {
            fragment.sendPhoneButton.setClickable(false);
            fragment.sendPhoneButton.setBackgroundResource(R.drawable.button_unclickable);
            fragment.sendPhoneButton.setTextColor(fragment.getContext().getResources().getColor(R.color.login_username));
        } else if (editable.toString().trim().length() == 11) {
            fragment.sendPhoneButton.setBackgroundResource(R.drawable.send_text);
            fragment.sendPhoneButton.setTextColor(fragment.getContext().getResources().getColor(R.color.yellow));
            fragment.sendPhoneButton.setEnabled(true);
            fragment.sendPhoneButton.setClickable(true);
        }
    }
}
