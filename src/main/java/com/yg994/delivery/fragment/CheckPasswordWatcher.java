/*
 * Keeps the next button of the third register step in step with the confirmation-password field,
 * using the same helper as the code step.
 */
package com.yg994.delivery.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables next once the confirmation password is entered.
 */
class CheckPasswordWatcher implements TextWatcher {
    final RegisterThreeFragment fragment;

    CheckPasswordWatcher(RegisterThreeFragment fragment) {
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
        // Trims first, so a field holding only spaces counts as empty and turns next off again,
        // just as clearing it does.
        RegisterCodeWatcher.setNextEnabled(fragment.nextButton, editable.toString().trim().length() > 0);
    }
}
