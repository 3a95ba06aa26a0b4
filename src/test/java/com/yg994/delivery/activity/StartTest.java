/*
 * Robolectric tests for the splash screen. splashLeadsTo checks that the splash first asks for
 * phone-state permission. It then advances the main looper past a delay that ends between 2.9 and
 * 3.1 seconds, and returns the next screen the splash starts. Saved phone and password in userInfo
 * choose the task screen over the login screen. Another test checks that on a screen taller than
 * the image, the background is set only once.
 */
package com.yg994.delivery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import com.yg994.delivery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent splashLeadsTo() {
        GuideActivity splash = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Intent ask = shadowOf(splash).getNextStartedActivity();
        // Robolectric records the runtime permission request as an activity start with this
        // action, so it is the first intent seen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        assertTrue(Arrays.asList(ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")).contains(Manifest.permission.READ_PHONE_STATE));
        // Nothing starts at 2.9 s, but by 3.1 s the splash has finished and started its next
        // screen, which pins the delay between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensLoginWithoutSavedLogin() {
        assertEquals(LoginActivity.class.getName(), splashLeadsTo().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    public void splashOnAScreenTallerThanItsImageSetsTheImageOnce() {
        View guide = Robolectric.buildActivity(GuideActivity.class).setup().get().findViewById(R.id.guide);
        // Runs the posted work that sets the background, so the drawable is in place before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Drawable background = guide.getBackground();
        assertTrue(background instanceof BitmapDrawable);
        // Another pre-draw pass must not replace the drawable: assertSame checks it is the same
        // object.
        guide.getViewTreeObserver().dispatchOnPreDraw();
        assertSame(background, guide.getBackground());
    }

    @Test
    public void splashOpensTasksWithSavedPhoneAndPassword() {
        // commit writes synchronously, so the saved login is in place before the splash reads
        // userInfo.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("phone", "13800000001").putString("password", "abc123").commit();
        assertEquals(TaskActivity.class.getName(), splashLeadsTo().getComponent().getClassName());
    }
}
