/*
 * Toggles the next button on the first password-change screen. Exactly 11 characters enable it
 * with black text, and any other length disables it with the login_username colour.
 */
package com.yg994.delivery.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.yg994.delivery.R;

class PwdOnePhoneWatcher implements TextWatcher {
    final ChangePwdOneFragment fragment;

    PwdOnePhoneWatcher(ChangePwdOneFragment changePwdOneFragment) {
        fragment = changePwdOneFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Unlike the phone-change watchers, the length is counted without trimming, and every
        // other length, including more than 11, disables the button. For example, 10 digits plus a
        // space count as 11 and enable it.
        if (editable.length() == 11) {
            fragment.nextButton.setBackgroundResource(R.drawable.button_clickable);
            fragment.nextButton.setTextColor(fragment.getContext().getResources().getColor(R.color.black));
            fragment.nextButton.setEnabled(true);
            fragment.nextButton.setClickable(true);
        } else {
            fragment.nextButton.setBackgroundResource(R.drawable.button_unclickable);
            fragment.nextButton.setTextColor(fragment.getContext().getResources().getColor(R.color.login_username));
            fragment.nextButton.setEnabled(false);
            // Both enabled and clickable are set in each branch, so the button's state is fully
            // reset on every edit.
            fragment.nextButton.setClickable(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }
}
