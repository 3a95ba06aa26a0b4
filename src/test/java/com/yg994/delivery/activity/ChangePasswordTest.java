/*
 * Robolectric tests of the forgotten-password flow on ChangePwdActivity, run against the shared
 * test Backend. The flow has three steps, titled 修改密码, 安全验证 and 设置密码. Each step adds a fragment
 * that reuses the same view ids, so every view is found through onTop. The first test covers the
 * accepted path through captcha, SMS code and new password, then logs in with the new password.
 * The second test sends each kind of bad input and each server failure, then checks that the
 * stored password never changed.
 */
package com.yg994.delivery.activity;

import static com.yg994.delivery.Ui.nextActivity;
import static com.yg994.delivery.Ui.onTop;
import static com.yg994.delivery.Ui.toastShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yg994.delivery.R;
import com.yg994.delivery.Ui;
import com.yg994.delivery.net.AppSession;
import com.yg994.delivery.stubs.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    private final Backend backend = Ui.backend();

    /**
     * The forget tap starts the activity during the click, so the intent can be read at once
     * without waiting.
     */
    private static ChangePwdActivity openReset() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(ChangePwdActivity.class, intent).setup().get();
    }

    /**
     * Polls with Ui.until, so queued answers run on the main looper before the title is compared.
     */
    private static void titleShows(ChangePwdActivity activity, String title) {
        Ui.until(title, () -> title.equals(((TextView) activity.findViewById(R.id.name)).getText().toString()));
    }

    /** The first step: phone and the drawn captcha, redrawn once by a tap on "change". */
    private static void enterPhoneAndCaptcha(ChangePwdActivity activity, String phone, String captcha) {
        ((EditText) onTop(activity, R.id.phone)).setText(phone);
        ((EditText) onTop(activity, R.id.security_code_text)).setText(captcha);
        // Next leaves this step only when the captcha matches; callers then wait for the 安全验证
        // title or an error toast.
        onTop(activity, R.id.next).performClick();
    }

    /**
     * Waits for the sent toast before reading the code, because the backend has issued no code for
     * this send until then.
     */
    private void enterSmsCode(ChangePwdActivity activity, String phone) {
        onTop(activity, R.id.send_phone).performClick();
        toastShows("验证码已发送，请注意查收！");
        ((EditText) onTop(activity, R.id.security_code_text)).setText(backend.lastCode(phone, "13"));
        onTop(activity, R.id.next).performClick();
        titleShows(activity, "设置密码");
    }

    private static void enterPasswords(ChangePwdActivity activity, String password) {
        ((EditText) onTop(activity, R.id.check_password)).setText(password);
        ((EditText) onTop(activity, R.id.password)).setText(password);
        onTop(activity, R.id.next).performClick();
    }

    @Test
    public void forgottenPasswordIsResetThroughCaptchaAndSmsCode() {
        // Uses a phone that no other test uses, so the password change cannot disturb another
        // test's login.
        String phone = Ui.courier("13600000021").phone;
        ChangePwdActivity activity = openReset();
        assertEquals("修改密码", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        // Keeps the first drawable, so the test can show that a tap on change puts a new picture
        // in its place.
        Object firstPicture = ((ImageView) onTop(activity, R.id.security_code_img)).getDrawable();
        onTop(activity, R.id.change).performClick();
        // Read after the redraw, because each drawing replaces the kept code.
        String captcha = AppSession.getInstance().getCaptchaCode();
        assertEquals(4, captcha.length());
        assertNotSame(firstPicture, ((ImageView) onTop(activity, R.id.security_code_img)).getDrawable());
        // Entered upper-cased while the kept code is lower-case, so the step must accept either
        // case.
        enterPhoneAndCaptcha(activity, phone, captcha.toUpperCase());
        titleShows(activity, "安全验证");
        // The phone typed on the first step is carried into the second step's phone field.
        assertEquals(phone, ((EditText) onTop(activity, R.id.phone)).getText().toString());
        enterSmsCode(activity, phone);
        enterPasswords(activity, "xyz789");
        assertEquals(LoginActivity.class.getName(), nextActivity(activity));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // The new password logs in, and this courier has no area, so AreaActivity follows; the old
        // password is then refused.
        assertEquals(AreaActivity.class.getName(), nextActivity(Ui.login(phone, "xyz789")));
        Ui.login(phone, "abc123");
        toastShows("用户名和密码错误");
    }

    @Test
    public void wrongCaptchaUnknownPhoneWrongCodeAndBadPasswordAreRefused() {
        ChangePwdActivity activity = openReset();
        String captcha = AppSession.getInstance().getCaptchaCode();
        // An extra character makes the captcha wrong and keeps the first step; the next try with
        // the exact code passes.
        enterPhoneAndCaptcha(activity, "13600000022", captcha + "x");
        toastShows("验证码输入错误");

        enterPhoneAndCaptcha(activity, "13600000022", captcha);
        titleShows(activity, "安全验证");
        // 13600000022 is never registered, so sending a code to it is refused with a phone error.
        onTop(activity, R.id.send_phone).performClick();
        toastShows("电话号码错误");

        String phone = Ui.courier("13600000023").phone;
        ChangePwdActivity known = openReset();
        enterPhoneAndCaptcha(known, phone, AppSession.getInstance().getCaptchaCode());
        titleShows(known, "安全验证");
        ((EditText) onTop(known, R.id.phone)).setText(phone.substring(1));
        assertFalse(onTop(known, R.id.next).isClickable());
        ((EditText) onTop(known, R.id.phone)).setText(phone);
        // While the backend fails, both sending and checking report 网络出错.
        backend.failing = true;
        onTop(known, R.id.send_phone).performClick();
        toastShows("网络出错");
        // Clears the toast, so the next wait can only pass on a new toast.
        ShadowToast.reset();
        onTop(known, R.id.next).performClick();
        toastShows("网络出错");
        backend.failing = false;
        onTop(known, R.id.send_phone).performClick();
        toastShows("验证码已发送，请注意查收！");
        String code = backend.lastCode(phone, "13");
        ((EditText) onTop(known, R.id.security_code_text)).setText(code.equals("000000") ? "111111" : "000000");
        onTop(known, R.id.next).performClick();
        toastShows("验证码输入错误");

        ((EditText) onTop(known, R.id.security_code_text)).setText(code);
        onTop(known, R.id.next).performClick();
        titleShows(known, "设置密码");
        ((EditText) onTop(known, R.id.check_password)).setText("abc 456");
        assertEquals(known.getString(R.string.error_blank_input), ShadowToast.getTextOfLatestToast());
        enterPasswords(known, "abcdef");
        // abcdef is refused with 请输入正确的密码 while the backend works, but abc456 gets past that check
        // and reaches the failing backend.
        toastShows("请输入正确的密码");
        backend.failing = true;
        enterPasswords(known, "abc456");
        toastShows("网络出错");
        backend.failing = false;
        // None of the refusals stored anything, so the courier still has abc123.
        assertEquals("abc123", backend.courier(phone).password);
    }
}
