/*
 * Enables the send-code and confirm buttons on the second phone-change screen when the trimmed
 * new-number input is exactly 11 characters long. Shorter input disables both.
 */
package com.yg994.delivery.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.yg994.delivery.R;

class PhoneTwoTextWatcher implements TextWatcher {
    final ChangePhoneTwoFragment fragment;

    PhoneTwoTextWatcher(ChangePhoneTwoFragment changePhoneTwoFragment) {
        fragment = changePhoneTwoFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Leading and trailing spaces are ignored, so " 1234567890" counts as 10 characters and
        // takes this branch.
        if (editable.toString().trim().length() < 11) {
            fragment.sendCodeButton.setBackgroundResource(R.drawable.button_unclickable);
            fragment.sendCodeButton.setEnabled(false);
            // Only the background and enabled state change here; the text colour set by the
            // enabling branch stays.
            fragment.firmButton.setBackgroundResource(R.drawable.button_unclickable);
            fragment.firmButton.setEnabled(false);
        } else if (editable.toString().trim().length() == 11) {
            fragment.sendCodeButton.setBackgroundResource(R.drawable.button_clickable);
            fragment.sendCodeButton.setTextColor(fragment.getContext().getResources().getColor(R.color.black));
            fragment.sendCodeButton.setEnabled(true);
            fragment.sendCodeButton.setClickable(true);
            fragment.firmButton.setBackgroundResource(R.drawable.button_clickable);
            fragment.firmButton.setTextColor(fragment.getContext().getResources().getColor(R.color.black));
            fragment.firmButton.setEnabled(true);
            fragment.firmButton.setClickable(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }
}
