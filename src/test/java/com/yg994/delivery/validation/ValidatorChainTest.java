/*
 * Robolectric tests of ValidatorChain. Each case builds a chain over one text, runs one or more
 * checks, and compares the message of the InvalidParameterException that a failing check throws.
 * Most messages come from string resources, while the phone, ID card, password and confirmation
 * messages are compared as literal Chinese strings.
 */
package com.yg994.delivery.validation;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.yg994.delivery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.InvalidParameterException;

@RunWith(RobolectricTestRunner.class)
public class ValidatorChainTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The message the check throws, or null when it passes. */
    private static String error(Runnable check) {
        try {
            check.run();
            return null;
        } catch (InvalidParameterException e) {
            return e.getMessage();
        }
    }

    /**
     * A fresh chain per case; the context is what lets the checks look up their resource messages.
     */
    private ValidatorChain chain(String text) {
        return new ValidatorChain().init(text, context);
    }

    @Test
    public void loginRulesCheckLengthCharactersSqlWordsAndAlphanumerics() {
        // The checks chain, so one text passes through all four; the first one that fails throws
        // and stops the rest.
        assertEquals(null, error(() -> chain("abc123").checkLength(6, 20).checkChars().checkNoSqlKeywords().checkAlphanumeric()));
        assertEquals(context.getString(R.string.error_input_length), error(() -> chain("abc12").checkLength(6, 20)));
        assertEquals(context.getString(R.string.error_input_length), error(() -> chain("a".repeat(21)).checkLength(6, 20)));
        // With the minimum above the maximum, even the 6-character text is rejected.
        assertEquals(context.getString(R.string.error_input_length), error(() -> chain("abc123").checkLength(20, 6)));
        assertEquals(context.getString(R.string.error_illegal_char), error(() -> chain("abc-123").checkChars()));
        assertEquals(context.getString(R.string.error_illegal_input), error(() -> chain("Select").checkNoSqlKeywords()));
        assertEquals(context.getString(R.string.error_illegal_input), error(() -> chain("a;b").checkNoSqlKeywords()));
        assertEquals(context.getString(R.string.error_illegal_input), error(() -> chain("1 or 1").checkNoSqlKeywords()));
        // "order1" holds the letters "or" yet passes, while "1 or 1" fails, so the test expects
        // whole words to be matched.
        assertEquals(null, error(() -> chain("order1").checkNoSqlKeywords()));
        assertEquals(context.getString(R.string.error_input_include_chinese), error(() -> chain("密码abc").checkAlphanumeric()));
        assertEquals(context.getString(R.string.error_blank_input), error(() -> chain("abc 123").checkNoSpaces()));
    }

    @Test
    public void phoneIdCardPasswordMixAndConfirmation() {
        assertEquals(null, error(() -> chain("13800000001").checkPhone()));
        assertEquals(null, error(() -> chain("19912345678").checkPhone()));
        // Eleven digits are not enough: a number beginning 12 is refused while 13 and 19 pass.
        assertEquals("请输入正确11位的手机号", error(() -> chain("12800000001").checkPhone()));
        assertEquals("请输入正确11位的手机号", error(() -> chain("1380000000").checkPhone()));
        assertEquals(null, error(() -> chain("44010119900101123X").checkIdCard()));
        // Only the last character differs; X is accepted there and Y is not.
        assertEquals("请输入正确的身份证", error(() -> chain("44010119900101123Y").checkIdCard()));
        assertEquals(null, error(() -> chain("abc123").checkPassword()));
        assertEquals("请输入正确的密码", error(() -> chain("abcdef").checkPassword()));
        // Letters alone and digits alone are both refused, so a password needs both.
        assertEquals("请输入正确的密码", error(() -> chain("123456").checkPassword()));
        assertEquals("密码长度为6-20位字符", error(() -> chain("ab1").checkPasswordLength(6, 20)));
        assertEquals(null, error(() -> chain("abc123").checkSame("abc123", "abc123")));
        assertEquals("两次密码输入不一致!", error(() -> chain("abc123").checkSame("abc123", "abc124")));
        // checkSame compares its two arguments rather than the chain's text, and a null
        // confirmation gets its own message.
        assertEquals("确认密码不能为空!", error(() -> chain("abc123").checkSame("abc123", null)));
    }
}
