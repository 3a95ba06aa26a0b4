/*
 * Enables the send-code and next buttons on the first phone-change screen only when the trimmed
 * phone input is exactly 11 characters long. Shorter input greys them out.
 */
package com.yg994.delivery.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.yg994.delivery.R;

class PhoneOneTextWatcher implements TextWatcher {
    final ChangePhoneOneFragment fragment;

    PhoneOneTextWatcher(ChangePhoneOneFragment changePhoneOneFragment) {
        fragment = changePhoneOneFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Length is taken after trim(), so 10 digits plus a trailing space count as 10 and disable
        // both buttons.
        if (editable.toString().trim().length() < 11) {
            // The disabled branch resets the background and enabled state, but leaves text colour
            // and clickable as the last enabling edit set them.
            fragment.sendCodeButton.setBackgroundResource(R.drawable.button_unclickable);
            fragment.sendCodeButton.setEnabled(false);
            fragment.nextButton.setBackgroundResource(R.drawable.button_unclickable);
            fragment.nextButton.setEnabled(false);
        } else if (editable.toString().trim().length() == 11) {
            fragment.sendCodeButton.setBackgroundResource(R.drawable.button_clickable);
            fragment.sendCodeButton.setTextColor(fragment.getContext().getResources().getColor(R.color.black));
            fragment.sendCodeButton.setEnabled(true);
            fragment.sendCodeButton.setClickable(true);
            fragment.nextButton.setBackgroundResource(R.drawable.button_clickable);
            fragment.nextButton.setTextColor(fragment.getContext().getResources().getColor(R.color.black));
            fragment.nextButton.setEnabled(true);
            fragment.nextButton.setClickable(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }
}
