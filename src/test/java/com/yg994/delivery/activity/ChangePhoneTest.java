/*
 * Drives the two-step phone change under Robolectric: the profile's phone row opens
 * ChangePhoneActivity, the first step checks a code sent to the current phone, and the second
 * sends a code to the new phone and confirms it. The helpers read back the codes the Backend
 * recorded and flip its failing flag to force network errors, so they must be called in step
 * order. Outcomes are checked in preferences, in the Backend and on a later login.
 */
package com.yg994.delivery.activity;

import static com.yg994.delivery.Ui.nextActivity;
import static com.yg994.delivery.Ui.onTop;
import static com.yg994.delivery.Ui.toastShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.yg994.delivery.R;
import com.yg994.delivery.Ui;
import com.yg994.delivery.stubs.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {
    private final Backend backend = Ui.backend();

    /** A logged-in courier's profile, whose phone row opens the change of phone. */
    private ChangePhoneActivity openChangePhone(String phone) {
        Backend.Courier courier = Ui.courier(phone);
        // Built without setup only to reach the userInfo preferences, so the phone and register
        // time are in place before the profile below is created.
        PersonSettingActivity profile = Robolectric.buildActivity(PersonSettingActivity.class).get();
        profile.getSharedPreferences("userInfo", 0).edit().putString("phone", phone)
                .putString("registerTime", String.valueOf(courier.registerTime)).commit();
        profile = Robolectric.buildActivity(PersonSettingActivity.class).setup().get();
        profile.findViewById(R.id.phone).performClick();
        // The phone row's intent is reused so ChangePhoneActivity starts exactly as the profile
        // launched it.
        Intent intent = shadowOf(profile).getNextStartedActivity();
        return Robolectric.buildActivity(ChangePhoneActivity.class, intent).setup().get();
    }

    /**
     * First step: the old phone must be shown and the sent-code toast must appear. Then the
     * recorded code, or one surely different from it, is entered and next is pressed.
     */
    private void confirmOldPhone(ChangePhoneActivity activity, String phone, boolean rightCode) {
        assertEquals(phone, ((TextView) onTop(activity, R.id.phone)).getText().toString());
        onTop(activity, R.id.send_code).performClick();
        toastShows("验证码已发送，请注意查收！");
        // First-step codes are looked up under "14", while the new phone's codes are looked up
        // under "12".
        String code = backend.lastCode(phone, "14");
        ((EditText) onTop(activity, R.id.change_phone_security_codee)).setText(rightCode ? code : wrong(code));
        onTop(activity, R.id.next).performClick();
    }

    /**
     * Never returns the given code: "000000" gives "111111", and any other code, say "482913",
     * gives "000000".
     */
    private static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    private static void secondStepShows(ChangePhoneActivity activity) {
        // Waits for the firm button, which marks that the second step is showing.
        Ui.until("the new phone step", () -> onTop(activity, R.id.firm) != null);
    }

    /** Sends the code to the new phone: one toast once it is sent, none when it is refused. */
    private static void sendNewPhoneCode(ChangePhoneActivity activity, String newPhone, boolean sent) {
        ((EditText) onTop(activity, R.id.phone)).setText(newPhone);
        ShadowToast.reset();
        onTop(activity, R.id.send_code).performClick();
        if (sent) {
            toastShows("验证码已发送，请注意查收！");
        }
        // Half a second of wall-clock time is allowed to pass so a late extra toast can still
        // arrive and fail the exact count below.
        long settled = System.currentTimeMillis() + 500;
        Ui.until("every answer", () -> System.currentTimeMillis() > settled);
        assertEquals(sent ? 1 : 0, ShadowToast.shownToastCount());
    }

    /**
     * Toasts are cleared first so the checks after the press see only the answers to this press.
     */
    private static void firm(ChangePhoneActivity activity, String code) {
        ((EditText) onTop(activity, R.id.change_phone_security_codee)).setText(code);
        ShadowToast.reset();
        onTop(activity, R.id.firm).performClick();
    }

    @Test
    public void phoneIsChangedWithCodesToTheOldAndTheNewPhone() {
        ChangePhoneActivity activity = openChangePhone("13500000031");
        confirmOldPhone(activity, "13500000031", true);
        secondStepShows(activity);
        sendNewPhoneCode(activity, "13500000032", true);
        // A network failure on confirmation must leave the code usable: the retry with the same
        // code has to succeed.
        backend.failing = true;
        firm(activity, backend.lastCode("13500000032", "12"));
        toastShows("网络出错");
        backend.failing = false;
        firm(activity, backend.lastCode("13500000032", "12"));
        assertEquals(LoginActivity.class.getName(), nextActivity(activity));
        assertEquals("13500000032", activity.getSharedPreferences("userInfo", 0).getString("phone", null));
        // The old phone no longer names a courier, so the account was moved to the new phone, not
        // copied.
        assertNull(backend.courier("13500000031"));

        // A new login screen is prefilled with the new phone and accepts it with abc123, while the
        // old phone is refused.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13500000032", ((EditText) login.findViewById(R.id.login_username)).getText().toString());
        login.passwordInput.setText("abc123");
        login.findViewById(R.id.login).performClick();
        assertEquals(AreaActivity.class.getName(), nextActivity(login));
        ((EditText) login.findViewById(R.id.login_username)).setText("13500000031");
        login.passwordInput.setText("abc123");
        login.findViewById(R.id.login).performClick();
        toastShows("用户名和密码错误");
    }

    @Test
    public void wrongCodesAndARegisteredNewPhoneAreRefused() {
        // After recreation exactly one fragment must remain, and idling the main looper runs
        // pending fragment work before the count.
        ChangePhoneActivity turned = Robolectric.buildActivity(ChangePhoneActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("one first step after a rotation", 1, turned.getSupportFragmentManager().getFragments().size());
        ChangePhoneActivity activity = openChangePhone("13500000033");
        confirmOldPhone(activity, "13500000033", false);
        toastShows("验证码输入错误");
        onTop(activity, R.id.send_code).performClick();
        toastShows("验证码已发送，请注意查收！");
        ((EditText) onTop(activity, R.id.change_phone_security_codee)).setText(backend.lastCode("13500000033", "14"));
        onTop(activity, R.id.next).performClick();
        secondStepShows(activity);

        // 13800000001 already belongs to a courier, so sending is refused with no toast and no
        // recorded code.
        sendNewPhoneCode(activity, "13800000001", false);
        assertNull(backend.lastCode("13800000001", "12"));

        sendNewPhoneCode(activity, "13500000034", true);
        // A wrong second-step code is refused, and the courier keeps the old phone.
        firm(activity, wrong(backend.lastCode("13500000034", "12")));
        toastShows("验证码输入错误");
        assertEquals("13500000033", backend.courier("13500000033").phone);
    }
}
