/*
 * Checks LoginActivity under Robolectric through one helper that fills the fields, sets the
 * remember box and presses login. Each test then reads the activity that was started, the toast
 * shown or the userInfo preferences, comparing stored ids with the courier the Backend holds.
 */
package com.yg994.delivery.activity;

import static org.junit.Assert.assertEquals;
import static com.yg994.delivery.Ui.nextActivity;
import static com.yg994.delivery.Ui.toastShows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.yg994.delivery.R;
import com.yg994.delivery.Ui;
import com.yg994.delivery.stubs.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Backend backend = Ui.backend();

    /**
     * Returns the activity so callers can inspect what the press started or shown.
     */
    private LoginActivity login(String phone, String password, boolean remember) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_username)).setText(phone);
        activity.passwordInput.setText(password);
        // The box is clicked only when its state differs, because a click toggles it; clicking
        // every time would invert the requested remember setting.
        if (activity.rememberCheckBox.isChecked() != remember) {
            activity.findViewById(R.id.login_chose_remember).performClick();
        }
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    @Test
    public void seededCourierLogsInAndOpensTasks() {
        LoginActivity activity = login("13800000001", "abc123", false);
        assertEquals(TaskActivity.class.getName(), nextActivity(activity));
        SharedPreferences prefs = activity.getSharedPreferences("userInfo", 0);
        Backend.Courier courier = backend.courier("13800000001");
        assertEquals("13800000001", prefs.getString("phone", null));
        // Without remember, the stored password is the empty string rather than the typed password
        // or null.
        assertEquals("", prefs.getString("password", null));
        assertEquals(courier.id, prefs.getString("userId", null));
        assertEquals(courier.deliverId, prefs.getString("deliverId", null));
        assertEquals("张三", prefs.getString("nickName", null));
        // The address parts are joined with ";;" separators and stored as one string.
        assertEquals("1;;广东省;;4;;广州市;;11;;天河区", prefs.getString("addressDetails", null));
        assertEquals("http://images.delivery-service.example/", prefs.getString("headIcon", null));
        assertEquals(String.valueOf(courier.registerTime), prefs.getString("registerTime", null));
    }

    @Test
    public void courierWithoutAreaIsSentToChooseOne() {
        // A courier made by Ui.courier is sent to AreaActivity, and the latest toast asks them to
        // choose a range.
        Ui.courier("13800000002");
        assertEquals(AreaActivity.class.getName(), nextActivity(login("13800000002", "abc123", false)));
        assertEquals("请选择范围", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rememberedPasswordIsKeptForTheNextStartAndClearedWhenUnticked() {
        nextActivity(login("13800000001", "abc123", true));
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", ((EditText) next.findViewById(R.id.login_username)).getText().toString());
        assertEquals("abc123", next.passwordInput.getText().toString());
        assertTrue(next.rememberCheckBox.isChecked());

        // Logging in again with the box cleared wipes the saved password for the next start.
        nextActivity(login("13800000001", "abc123", false));
        assertEquals("", Robolectric.buildActivity(LoginActivity.class).setup().get().passwordInput.getText().toString());
    }

    @Test
    public void wrongPasswordEmptyFieldsAndRuleBreaksShowTheirToasts() {
        LoginActivity activity = login("13800000001", "abc999", false);
        toastShows("用户名和密码错误");
        // A refused login starts no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        login("", "abc123", false);
        toastShows("用户名密码不能为空");
        // The last two messages come from string resources, read through the activity.
        login("13800000001", "abc 123", false);
        toastShows(activity.getString(R.string.error_illegal_char));
        login("13800000001", "ab1", false);
        toastShows(activity.getString(R.string.error_input_length));
    }
}
