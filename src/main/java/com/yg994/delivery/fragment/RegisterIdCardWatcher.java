/*
 * Watches the ID card field of the first register step and hands a complete number to the
 * fragment's validator, showing any refusal through the fragment's tipHelper.
 */
package com.yg994.delivery.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import java.security.InvalidParameterException;

/**
 * Checks the ID card number once all 18 characters are in and shows what is wrong with it.
 */
class RegisterIdCardWatcher implements TextWatcher {
    final RegisterOneFragment fragment;

    RegisterIdCardWatcher(RegisterOneFragment fragment) {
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
        // Only an exact length of 18 starts a check, so nothing is shown while typing or once the
        // text grows longer.
        if (editable.length() == 18) {
            try {
                // The validator is re-initialised with the full text on every check; other
                // exception types are not caught here.
                fragment.validator.init(editable.toString(), fragment.getContext()).checkIdCard();
            } catch (InvalidParameterException e) {
                fragment.tipHelper.show(e.getMessage());
            }
        }
    }
}
