/*
 * Fluent wrapper that stores one text and hands it to an InputValidator for each check. Each check
 * returns the chain itself, so checks can be chained, and the first check that fails throws before
 * the later ones run. init must be called first, because it creates the validator and sets the
 * text. Every init replaces both, so one chain can be reused for different inputs.
 */
package com.yg994.delivery.validation;

import android.content.Context;

public class ValidatorChain {
    private InputValidator validator;
    private Context context;
    private String text;

    public ValidatorChain checkIdCard() {
        validator.checkIdCard(this.text);
        return this;
    }

    public ValidatorChain checkLength(int minLength, int maxLength) {
        validator.checkLength(minLength, maxLength, text);
        return this;
    }

    /**
     * Builds a new InputValidator with the given context on every call.
     */
    public ValidatorChain init(String text, Context context) {
        this.text = text;
        this.context = context;
        this.validator = new InputValidator(context);
        return this;
    }

    /**
     * Compares the two arguments it receives, not the stored text.
     */
    public ValidatorChain checkSame(String text, String compared) {
        validator.checkSame(text, compared);
        return this;
    }

    public ValidatorChain checkPassword() {
        validator.checkPassword(this.text);
        return this;
    }

    public ValidatorChain checkPasswordLength(int minLength, int maxLength) {
        validator.checkPasswordLength(minLength, maxLength, text);
        return this;
    }

    public ValidatorChain checkChars() {
        validator.checkChars(this.text);
        return this;
    }

    public ValidatorChain checkNoSpaces() {
        validator.checkNoSpaces(text);
        return this;
    }

    public ValidatorChain checkNoSqlKeywords() {
        validator.checkNoSqlKeywords(text);
        return this;
    }

    public ValidatorChain checkAlphanumeric() {
        validator.checkAlphanumeric(text);
        return this;
    }

    public ValidatorChain checkPhone() {
        validator.checkPhone(text);
        return this;
    }
}
