/*
 * Covers the profile screen under Robolectric, mainly the avatar change: a dialog item starts a
 * gallery pick, the picked picture is sent to crop, and the cropped bitmap comes back to be
 * uploaded. Results are fed in by hand with receiveResult, so each request intent is taken from
 * the shadow before it is answered. Checks follow the new avatar into the preferences, the served
 * image bytes and the task screen, along with the refused, failed and no-camera cases.
 */
package com.yg994.delivery.activity;

import static com.yg994.delivery.Ui.toastShows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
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

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final Backend backend = Ui.backend();

    /** Picks a picture from the gallery and answers the crop request with a 64 x 48 bitmap. */
    private static void changeAvatar(PersonSettingActivity profile) {
        // The dialog's first item is the gallery, and a pick intent is expected from it.
        profile.findViewById(R.id.head_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The picked picture's uri must be passed on unchanged to the crop request.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picture, crop.getData());
        // The bitmap is 64 by 48 pixels, so a width of 64 tells this bitmap apart from any other.
        Bitmap cropped = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xff4caf50);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
    }

    /**
     * Width of the bitmap shown, or -1 when the view holds no BitmapDrawable.
     */
    private static int width(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
    }

    @Test
    public void newAvatarIsUploadedStoredServedAndShownOnTheTaskScreen() throws Exception {
        Backend.Courier courier = Ui.courier("12900000091");
        TaskActivity tasks = TaskListTest.openTasks(courier.phone);
        tasks.findViewById(R.id.person).performClick();
        // Opened for a result so the new avatar can flow back to the task screen.
        Intent toProfile = shadowOf(tasks).getNextStartedActivityForResult().intent;
        PersonSettingActivity profile = Robolectric.buildActivity(PersonSettingActivity.class, toProfile).setup().get();
        assertEquals("测试骑手", ((TextView) profile.findViewById(R.id.person_setting_username)).getText().toString());
        assertEquals(courier.phone, ((TextView) profile.findViewById(R.id.person_setting_phone)).getText().toString());
        // The register time is shown as a yyyy-MM-dd date.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(courier.registerTime)),
                ((TextView) profile.findViewById(R.id.person_setting_register_data)).getText().toString());
        // the placeholder gives way once the first avatar's answer is in, which must not come after the new one
        ImageView image = profile.findViewById(R.id.image);
        Drawable placeholder = image.getDrawable();
        Ui.until("the first avatar's answer", () -> image.getDrawable() != placeholder);

        changeAvatar(profile);
        toastShows("头像修改成功");
        assertEquals(64, width(profile.findViewById(R.id.image)));
        String url = profile.getSharedPreferences("userInfo", 0).getString("headIcon", null);
        // The stored url is the image base followed by the courier's headIcon name.
        assertEquals("http://images.delivery-service.example/" + courier.headIcon, url);
        // Fetching that url must return exactly the bytes the Backend holds for the icon.
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(backend.images.get(courier.headIcon), served.readAllBytes());
        }

        profile.findViewById(R.id.phone).performClick();
        assertEquals(ChangePhoneActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        profile.findViewById(R.id.change_password).performClick();
        assertEquals(ChangePwdActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // back sets result code 3. That result is passed to the task screen, whose head image must
        // then reach a width of 64.
        profile.back(null);
        assertEquals(3, shadowOf(profile).getResultCode());
        shadowOf(tasks).receiveResult(toProfile, 3, shadowOf(profile).getResultIntent());
        ImageView head = tasks.findViewById(R.id.head_image_main);
        Ui.until("the new avatar", () -> width(head) == 64);
    }

    @Test
    public void refusedOrFailedUploadAndNoCameraSaySo() {
        Ui.logIn(Ui.courier("12900000092"));
        PersonSettingActivity profile = Robolectric.buildActivity(PersonSettingActivity.class).get();
        // Before setup, the preferences are given a phone the Backend does not know, so the upload
        // is refused.
        profile.getSharedPreferences("userInfo", 0).edit().putString("phone", "12999999999").commit();
        profile = Robolectric.buildActivity(PersonSettingActivity.class).setup().get();
        changeAvatar(profile);
        toastShows("头像修改失败");
        // A refused upload leaves headIcon at the bare base url.
        assertEquals("http://images.delivery-service.example/", profile.getSharedPreferences("userInfo", 0).getString("headIcon", null));
        backend.failing = true;
        changeAvatar(profile);
        toastShows("网络出错");
        backend.failing = false;
        // The failed upload must still dismiss the loading dialog.
        assertFalse(profile.loadingDialog.isShowing());

        // With external storage removed, the dialog's second item, the camera, fails with its own
        // toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        profile.findViewById(R.id.head_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        toastShows("打开相机失败");
    }
}
