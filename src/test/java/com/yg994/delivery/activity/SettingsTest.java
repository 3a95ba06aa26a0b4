/*
 * Robolectric tests for the settings area and the screens it leads to. The main test logs a
 * courier in at a fixed position and checks the geocoded street, the version check, the
 * placeholder features and navigation. It ends with logout, which clears userInfo and restarts the
 * login screen in a new task. Separate tests check how feedback text builds up and the two message
 * tabs. The last test checks that building and destroying each listed screen leaves no extra
 * Volley dispatcher threads running.
 */
package com.yg994.delivery.activity;

import static com.yg994.delivery.Ui.toastShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.yg994.delivery.R;
import com.yg994.delivery.StreetGeocoder;
import com.yg994.delivery.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Taps a row and returns only the class name of the activity it starts. The started activity
     * itself is not built.
     */
    private static String opened(SettingActivity settings, int row) {
        settings.findViewById(row).performClick();
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    @Config(shadows = StreetGeocoder.class)
    public void settingsShowTheStreetCheckTheVersionOpenTheScreensAndLogOut() {
        // Called for its effect of setting up the stub backend. The returned value is not needed
        // here.
        Ui.backend();
        Ui.logIn(Ui.courier("13000000081"));
        // With StreetGeocoder shadowing the geocoder, this position resolves to the street text
        // waited for below.
        Ui.deviceAt(23.1291, 113.2644);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView street = settings.findViewById(R.id.gps_text);
        Ui.until("the street", () -> "天河路385号".equals(street.getText().toString()));
        // Clearing the text before tapping location proves the tap fetches the street again,
        // rather than the earlier text remaining.
        street.setText("");
        settings.findViewById(R.id.location).performClick();
        Ui.until("the street again", () -> "天河路385号".equals(street.getText().toString()));

        settings.findViewById(R.id.update).performClick();
        toastShows(settings.getString(R.string.soft_update_no));
        settings.findViewById(R.id.feedback).performClick();
        toastShows("暂时没有此功能");
        assertEquals(AreaActivity.class.getName(), opened(settings, R.id.area));
        assertEquals(AboutActivity.class.getName(), opened(settings, R.id.about));

        // Built on its own because opened() only checks which class the about row would start.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.gps).performClick();
        toastShows("你当前定位于：天河路385号");
        about.findViewById(R.id.message).performClick();
        toastShows("暂时没有此功能");
        about.findViewById(R.id.head_image).performClick();
        assertTrue(about.isFinishing());

        settings.findViewById(R.id.exit).performClick();
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Checks both flags exactly, so logout starts login in a fresh task and leaves nothing
        // behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(settings.getSharedPreferences("userInfo", 0).getAll().isEmpty());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void feedbackButtonsAddTheirTextToTheFeedback() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Each button appends its own label, so two taps give the two labels joined in tap order
        // with no separator.
        feedback.findViewById(R.id.afunction).performClick();
        feedback.findViewById(R.id.bug).performClick();
        assertEquals("功能建议程序错误", ((EditText) feedback.findViewById(R.id.feedback_info)).getText().toString());
    }

    @Test
    public void messageListShowsTheUnreadAndReadTabs() {
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        TabLayout tabs = messages.findViewById(R.id.message_tab);
        assertEquals("未读", tabs.getTabAt(0).getText().toString());
        assertEquals("已读", tabs.getTabAt(1).getText().toString());
        ViewPager pager = messages.findViewById(R.id.message_vp);
        // Waits until the pager has created both tab pages, since the lists inside are only
        // reachable then.
        Ui.until("both lists", () -> pager.getChildCount() == 2);
        RecyclerView unread = pager.getChildAt(0).findViewById(R.id.hint_list);
        Ui.until("the messages", () -> unread.getChildCount() > 0);
        // The unread list holds five messages, and the first row shows the weather warning.
        assertEquals(5, unread.getAdapter().getItemCount());
        assertEquals("最近天气变化大，请大家注意安全！",
                ((TextView) unread.getChildAt(0).findViewById(R.id.message_warming)).getText().toString());
    }

    /**
     * Counts live threads that are Volley NetworkDispatcher instances, which is how open request
     * queues show up.
     */
    private static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    @Test
    public void closedScreensLeaveNoRequestThreads() {
        Ui.logIn(Ui.courier("13000000083"));
        // The baseline is taken after login, so threads that already exist don't count against the
        // screens.
        long before = requestThreads();
        for (Class<? extends Activity> screen : Arrays.asList(GuideActivity.class, LoginActivity.class, TaskActivity.class,
                AreaActivity.class, SettingActivity.class, PersonSettingActivity.class, OrderHistoryActivity.class,
                RegisterActivity.class, ChangePhoneActivity.class, ChangePwdActivity.class)) {
            // Each screen is built through setup and destroyed at once. The wait below passes only
            // if their dispatcher threads stop, bringing the count back to the baseline or lower.
            Robolectric.buildActivity(screen).setup().destroy();
        }
        Ui.until("the request threads to stop", () -> requestThreads() <= before);
    }
}
