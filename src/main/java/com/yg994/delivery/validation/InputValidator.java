/*
 * Input checks that throw InvalidParameterException with a user-facing message when text fails and
 * return normally when it passes. Most messages come from string resources through the context
 * given at construction; the others are fixed text. Every check except checkChars rejects null
 * before any matching.
 */
package com.yg994.delivery.validation;

import android.content.Context;

import com.yg994.delivery.R;

import java.security.InvalidParameterException;
import java.util.Locale;
import java.util.regex.Pattern;

public class InputValidator {
    /**
     * Used with String.matches, which requires the whole text to match: one or more CJK ideographs
     * or word characters.
     */
    private String wordRegex = "^[\u4e00-\u9fa5\\w]+";
    /**
     * Matches the empty string as well, so empty input passes checkNoSpaces.
     */
    private String noSpaceRegex = "^\\S*$";
    private Context context;
    private String mixedTextRegex = "[%.\u4e00-\u9fa5a-zA-Z0-9_]*";
    /**
     * Letters, digits and underscore, at least one character.
     */
    private String alnumRegex = "^[a-zA-Z0-9_]+";

    public InputValidator(Context context) {
        this.context = context;
    }

    /**
     * Bad bounds, e.g. min 5 with max 3, raise the same message as text of the wrong length.
     */
    public void checkLength(int minLength, int maxLength, String text) {
        if (minLength < 0 || maxLength <= 0 || maxLength < minLength) {
            throw new InvalidParameterException(context.getString(R.string.error_input_length));
        }
        if (text == null || text.length() < minLength || text.length() > maxLength) {
            throw new InvalidParameterException(context.getString(R.string.error_input_length));
        }
    }

    public void checkChars(String text) {
        if (!text.matches(wordRegex)) {
            throw new InvalidParameterException(context.getString(R.string.error_illegal_char));
        }
    }

    public void checkSame(String password, String confirmation) {
        if (password == null || confirmation == null) {
            throw new InvalidParameterException("确认密码不能为空!");
        }
        if (!password.equals(confirmation)) {
            throw new InvalidParameterException("两次密码输入不一致!");
        }
    }

    /**
     * Bounds are checked the same way as in checkLength, but the messages are fixed text rather
     * than resources.
     */
    public void checkPasswordLength(int minLength, int maxLength, String text) {
        if (minLength < 0 || maxLength <= 0 || maxLength < minLength) {
            throw new InvalidParameterException("密码为6-20位字符");
        }
        if (text == null || text.length() < minLength || text.length() > maxLength) {
            throw new InvalidParameterException("密码长度为6-20位字符");
        }
    }

    public void checkNoSpaces(String text) {
        if (text == null || !text.matches(noSpaceRegex)) {
            throw new InvalidParameterException(context.getString(R.string.error_blank_input));
        }
    }

    public void checkAlphanumeric(String text) {
        if (text == null) {
            throw new InvalidParameterException(context.getString(R.string.error_blank_input));
        }
        if (!text.matches(alnumRegex)) {
            throw new InvalidParameterException(context.getString(R.string.error_input_include_chinese));
        }
    }

    public void checkPassword(String password) {
        if (password == null) {
            throw new InvalidParameterException("输入为空");
        }
        // The lookaheads reject passwords made only of digits or only of letters; the rest must be
        // 6 to 20 ASCII letters or digits, e.g. a1b2c3 passes and abcdef fails.
        if (!password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$")) {
            throw new InvalidParameterException("请输入正确的密码");
        }
    }

    public void checkIdCard(String idCard) {
        if (idCard == null) {
            throw new InvalidParameterException("输入为空");
        }
        // Seventeen digits followed by a digit or a capital X, 18 characters in all; the grouped
        // parts are not checked against a calendar, and a lowercase x fails.
        if (!idCard.matches("^(\\d{6})(\\d{4})(\\d{2})(\\d{2})(\\d{3})([0-9]|X)$")) {
            throw new InvalidParameterException("请输入正确的身份证");
        }
    }

    public void checkPhone(String phone) {
        if (phone == null) {
            throw new InvalidParameterException(context.getString(R.string.error_blank_input));
        }
        // A 1, then a digit from 3 to 9, then nine digits, 11 in all: 13812345678 passes,
        // 12812345678 fails.
        if (!phone.matches("[1][3-9]\\d{9}")) {
            throw new InvalidParameterException("请输入正确11位的手机号");
        }
    }

    /**
     * Empty text passes, since no entry can be found in it.
     */
    public void checkNoSqlKeywords(String text) {
        if (text == null) {
            throw new InvalidParameterException(context.getString(R.string.error_blank_input));
        }
        // Lowercasing with the English locale gives the same result whatever the device language.
        text = text.toLowerCase(Locale.ENGLISH);
        String sqlKey = "use<>create<>show<>desc<>alter<>drop<>'<>and<>exec<>insert<>select<>delete<>update<>count<>*<>%<>chr<>mid<>master<>truncate<>char<>declare<>;<>or<>+<>,";
        // Entries are separated by <>; none is empty, so charAt(0) below always has a character.
        String[] sqlKeywords = sqlKey.split("<>");
        // Entries not starting with a letter, such as the quote, semicolon, comma, plus, star and
        // percent, are searched as plain substrings and never reach the regex engine, where star
        // and plus are operators; e.g. "it's" is rejected because of its quote.
        for (int i = 0; i < sqlKeywords.length; i++) {
            // a word is matched whole, so that words holding one, such as "order", pass
            boolean found = Character.isLetter(sqlKeywords[i].charAt(0))
                    ? Pattern.compile("\\b" + sqlKeywords[i] + "\\b").matcher(text).find()
                    : text.indexOf(sqlKeywords[i]) >= 0;
            if (found) {
                throw new InvalidParameterException(context.getString(R.string.error_illegal_input));
            }
        }
    }
}
