/*
 * Keeps the next button of the second register step in step with the code field; its static helper
 * is also used by CheckPasswordWatcher.
 */
package com.yg994.delivery.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.yg994.delivery.R;

/**
 * Enables next once a code is entered, and disables it again when the field is emptied.
 */
class RegisterCodeWatcher implements TextWatcher {
    final RegisterTwoFragment fragment;

    RegisterCodeWatcher(RegisterTwoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sets background, text colour, enabled and clickable together, so the look always matches the
     * state: enabled gets the clickable drawable and black text, disabled the unclickable drawable
     * and the login_username colour.
     */
    static void setNextEnabled(TextView nextButton, boolean enabled) {
        nextButton.setBackgroundResource(enabled ? R.drawable.button_clickable : R.drawable.button_unclickable);
        nextButton.setTextColor(nextButton.getResources().getColor(enabled ? R.color.black : R.color.login_username));
        nextButton.setEnabled(enabled);
        nextButton.setClickable(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Trimmed length decides: "  " gives 0 and disables next, "1234" gives 4 and enables it.
        setNextEnabled(fragment.nextButton, editable.toString().trim().length() > 0);
    }
}
