package com.yg994.delivery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.yg994.delivery.activity.LoginActivity;
import com.yg994.delivery.stubs.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests do on the app's screens. */
public final class Ui {
    /**
     * Runs the paused main looper until the condition holds, so that server answers and posted
     * messages arrive; fails after 20 s.
     */
    public static void until(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The backend stand-in, started once for the test JVM. */
    public static Backend backend() {
        try {
            return Backend.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A registered courier, made on first use. */
    public static Backend.Courier courier(String phone) {
        Backend backend = backend();
        return backend.courier(phone) != null ? backend.courier(phone) : backend.register(phone, "abc123", "测试骑手", "440101199001010000");
    }

    /** Saves the courier in "userInfo" as a login does. */
    public static void logIn(Backend.Courier courier) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("phone", courier.phone).putString("password", "").putString("userId", courier.id)
                .putString("deliverId", courier.deliverId).putString("nickName", courier.nickName)
                .putString("addressDetails", courier.addressDetails).putString("status", courier.status)
                .putString("headIcon", "http://images.delivery-service.example/" + courier.headIcon)
                .putString("registerTime", String.valueOf(courier.registerTime)).commit();
    }

    /** Gives the device a last known GPS position, as a phone would have. */
    public static void deviceAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Types the phone and password on a new login screen and taps login. */
    public static LoginActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /** Waits for the activity to start another of the app's screens and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        until("an activity start", () -> {
            do {
                next[0] = shadowOf(activity).getNextStartedActivity();
            } while (next[0] != null && next[0].getComponent() == null);
            return next[0] != null;
        });
        return next[0];
    }

    public static String nextActivity(Activity activity) {
        return nextStarted(activity).getComponent().getClassName();
    }

    public static void toastShows(String text) {
        until("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A view of the fragment added last, the one on top of the stack. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T onTop(FragmentActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return (T) fragments.get(fragments.size() - 1).getView().findViewById(id);
    }
}
