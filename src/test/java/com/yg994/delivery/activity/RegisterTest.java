/*
 * Robolectric tests that walk the three-step registration screen against the stub backend: SMS
 * code, then password, then identity details with two photos. openRegister reaches the screen
 * through the login screen's register button. sendCode, enterCode and setPasswords fill fields
 * found with onTop and tap that step's button. takePhoto answers the photo request as a gallery or
 * camera app would. The first test follows the successful path to a login that opens the area
 * screen. The second walks each refusal in turn on one activity, switching backend.failing on and
 * off to force a network error.
 */
package com.yg994.delivery.activity;

import static com.yg994.delivery.Ui.nextActivity;
import static com.yg994.delivery.Ui.onTop;
import static com.yg994.delivery.Ui.toastShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.yg994.delivery.R;
import com.yg994.delivery.Ui;
import com.yg994.delivery.stubs.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Stub backend that the tests read sent codes and couriers from and switch failure on. A field
     * initializer, so each test instance has it before any screen is built.
     */
    private final Backend backend = Ui.backend();

    /**
     * Builds the register screen from the intent the login screen actually starts, so it gets
     * whatever extras login puts there rather than an empty intent.
     */
    private static RegisterActivity openRegister() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    /** Phone and SMS code: the first step, which leads to the password step on a right code. */
    private void sendCode(RegisterActivity activity, String phone) {
        ((EditText) onTop(activity, R.id.phone)).setText(phone);
        // The send button must be clickable on every call. The second test therefore waits for it
        // to read 重新发送 before sending again.
        TextView send = onTop(activity, R.id.send_phone);
        assertTrue(send.isClickable());
        send.performClick();
    }

    /**
     * Same next button as setPasswords, but here it must already be enabled once a code is typed,
     * or the assert fails before the click.
     */
    private void enterCode(RegisterActivity activity, String code) {
        ((EditText) onTop(activity, R.id.security_code_text)).setText(code);
        TextView next = onTop(activity, R.id.next);
        assertTrue(next.isEnabled());
        next.performClick();
    }

    /**
     * The step title lives in a view with id name. findViewById returns that title, while the
     * identity step reaches its name field through onTop. The wait polls because the title changes
     * only after the backend answers.
     */
    private static void titleShows(RegisterActivity activity, String title) {
        Ui.until(title, () -> title.equals(((TextView) activity.findViewById(R.id.name)).getText().toString()));
    }

    private void setPasswords(RegisterActivity activity, String password, String again) {
        ((EditText) onTop(activity, R.id.password)).setText(password);
        ((EditText) onTop(activity, R.id.check_password)).setText(again);
        ((TextView) onTop(activity, R.id.next)).performClick();
    }

    /**
     * Real JPEG bytes: a 100x80 bitmap of one colour compressed at quality 90, so the screen's
     * image decoding gets a valid file.
     */
    private static byte[] jpeg(int color) {
        Bitmap bitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Taps a photo row, picks the source in the dialog and answers as the other app would. */
    private static void takePhoto(RegisterActivity activity, int row, int source) throws Exception {
        // Mounted storage is set before the tap because the camera branch writes to the file path
        // the activity passes in EXTRA_OUTPUT.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        onTop(activity, row).performClick();
        // Dialog item 0 is the gallery and item 1 the camera, as the ACTION_PICK and
        // ACTION_IMAGE_CAPTURE asserts below check.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (source == 0) {
            assertEquals(Intent.ACTION_PICK, request.getAction());
            // The URI ends in the row id, so the two photo rows get distinct content URIs, each
            // backed by its own registered stream.
            Uri picked = Uri.parse("content://media/external/images/media/" + row);
            shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg(0xff3366cc)));
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        } else {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
            // The camera path returns no data: the test writes the JPEG to the requested output
            // file and replies RESULT_OK with a null intent, as a camera app does when given
            // EXTRA_OUTPUT.
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
                out.write(jpeg(0xffcc6633));
            }
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        }
    }

    @Test
    public void newCourierRegistersThroughTheThreeStepsAndCanLogIn() throws Exception {
        String phone = "13700000011";
        RegisterActivity activity = openRegister();
        assertEquals("注册账号", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        sendCode(activity, phone);
        toastShows("验证码已发送，请注意查收！");
        // Reads the code the stub sent to this phone, so the test never needs to know how codes
        // are made.
        enterCode(activity, backend.lastCode(phone, "11"));
        titleShows(activity, "设置密码");

        setPasswords(activity, "abc456", "abc456");
        titleShows(activity, "身份验证");
        ((EditText) onTop(activity, R.id.name)).setText("王五");
        ((EditText) onTop(activity, R.id.id_card)).setText("44010119950505123X");
        // One photo comes from the gallery and one from the camera, covering both result branches
        // in a single registration.
        takePhoto(activity, R.id.take_photo1, 0);
        takePhoto(activity, R.id.take_photo2, 1);
        onTop(activity, R.id.submit).performClick();
        // Submitting asks for confirmation, and only the positive button sends the registration.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Success is seen as the activity finishing, which happens after the backend answers.
        Ui.until("the account", () -> activity.isFinishing());

        Backend.Courier courier = backend.courier(phone);
        assertEquals("王五", courier.nickName);
        assertEquals("44010119950505123X", courier.identityId);
        // Registration stores the password under userInfo, and the fresh login screen below relies
        // on that to prefill the phone and log in.
        assertEquals("abc456", activity.getSharedPreferences("userInfo", 0).getString("password", null));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(phone, ((EditText) login.findViewById(R.id.login_username)).getText().toString());
        login.findViewById(R.id.login).performClick();
        assertEquals(AreaActivity.class.getName(), nextActivity(login));
    }

    @Test
    public void registeredPhoneWrongCodeDifferentPasswordsBadIdCardAndAFailedRegistrationAreRefused() throws Exception {
        RegisterActivity activity = openRegister();
        TextView send = onTop(activity, R.id.send_phone);
        // The stub already knows this phone, so sending a code is refused and the send button's
        // countdown must run out before the next send.
        sendCode(activity, "13800000001");
        toastShows("该手机号已注册");
        Ui.until("the send button free", () -> "重新发送".equals(send.getText().toString()));

        String phone = "13700000012";
        // Forced failure covers only this send. It is turned off right after the toast, so the
        // retry below reaches the stub.
        backend.failing = true;
        sendCode(activity, phone);
        toastShows("网络出错");
        backend.failing = false;
        Ui.until("the send button free again", () -> "重新发送".equals(send.getText().toString()));
        sendCode(activity, phone);
        toastShows("验证码已发送，请注意查收！");
        String code = backend.lastCode(phone, "11");
        // Picks a six-digit code that is sure to differ from the real one: 111111 if the real code
        // is 000000, else 000000.
        enterCode(activity, code.equals("000000") ? "111111" : "000000");
        toastShows("验证码输入错误");

        enterCode(activity, code);
        titleShows(activity, "设置密码");
        setPasswords(activity, "abc456", "abc457");
        toastShows("两次密码输入不一致!");
        setPasswords(activity, "abc456", "abc456");
        ((EditText) onTop(activity, R.id.id_card)).setText("44010119950505123Y");
        toastShows("请输入正确的身份证");
        assertFalse(activity.isFinishing());

        ((EditText) onTop(activity, R.id.id_card)).setText("44010119950505123X");
        ((EditText) onTop(activity, R.id.name)).setText("赵六");
        // A camera result arrives with nothing written to the output file. Photo 1 is then taken
        // again from the gallery, so both rows have a picture before submitting.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        onTop(activity, R.id.take_photo1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        takePhoto(activity, R.id.take_photo1, 0);
        takePhoto(activity, R.id.take_photo2, 0);
        // Creates a courier for this phone in the stub just before submitting. That submit then
        // ends with the 用户注册失败 toast and the screen stays open.
        Ui.courier(phone);
        onTop(activity, R.id.submit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toastShows("用户注册失败");
        assertFalse(activity.isFinishing());
    }
}
