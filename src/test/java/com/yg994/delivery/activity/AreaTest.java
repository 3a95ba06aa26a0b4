/*
 * Robolectric tests of choosing a service area on AreaActivity, run against the shared test
 * Backend and the area database. One test takes a courier with no area from login through the
 * province, city and district spinners, checks the saved addressDetails, and checks that a later
 * login goes to the task screen and the area screen shows the choice. The other checks the seeded
 * area table and how each spinner choice refills the next one.
 */
package com.yg994.delivery.activity;

import static com.yg994.delivery.Ui.nextActivity;
import static com.yg994.delivery.Ui.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.yg994.delivery.R;
import com.yg994.delivery.Ui;
import com.yg994.delivery.db.DatabaseHelper;
import com.yg994.delivery.model.AreaList;
import com.yg994.delivery.stubs.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AreaTest {
    private final Backend backend = Ui.backend();

    /**
     * Idles the main looper after selecting, so the selection's posted callbacks run and the next
     * spinner is refilled before the caller reads it.
     */
    private static void choose(AreaActivity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the spinner's items in order as the names it offers.
     */
    private static List<String> items(AreaActivity activity, int spinner) {
        Spinner view = activity.findViewById(spinner);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getCount(); i++) {
            names.add((String) view.getItemAtPosition(i));
        }
        return names;
    }

    @Test
    public void courierWithoutAreaChoosesOneThatTheNextLoginBringsBack() {
        // Ui.courier registers the phone only on first use, so repeated runs reuse the same
        // courier; this phone is used by no other test.
        Ui.courier("13400000041");
        // The intent that login starts is used to build the area screen.
        Intent toArea = nextStarted(Ui.login("13400000041", "abc123"));
        AreaActivity area = Robolectric.buildActivity(AreaActivity.class, toArea).setup().get();
        // With no saved area, the field shows only its hint.
        assertEquals("选择服务区域", ((EditText) area.findViewById(R.id.add_receiver_address)).getHint().toString());
        // Tapping the field opens the pickers; positions 2, 1 and 1 pick 江苏省, 苏州市 and 吴中区, whose
        // ids 3, 9 and 23 appear in the saved value.
        area.findViewById(R.id.add_receiver_address).performClick();
        choose(area, R.id.select_province, 2);
        choose(area, R.id.select_city, 1);
        choose(area, R.id.select_district, 1);
        area.findViewById(R.id.affirm).performClick();
        // Saving sends the courier back to login with a success toast, and the server keeps
        // id;;name for province, city and district, joined by ;;.
        assertEquals(LoginActivity.class.getName(), nextActivity(area));
        assertEquals("设置区域范围成功", ShadowToast.getTextOfLatestToast());
        assertEquals("3;;江苏省;;9;;苏州市;;23;;吴中区", backend.courier("13400000041").addressDetails);

        // Once an area is saved, login leads to TaskActivity, and an area screen built without an
        // intent shows the saved names joined by -.
        assertEquals(TaskActivity.class.getName(), nextActivity(Ui.login("13400000041", "abc123")));
        AreaActivity again = Robolectric.buildActivity(AreaActivity.class).setup().get();
        assertEquals("江苏省-苏州市-吴中区", ((EditText) again.findViewById(R.id.add_receiver_address)).getText().toString());
        // Lets pending main-looper work finish before confirming the unchanged area, which must
        // store the same value again.
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.affirm).performClick();
        assertEquals(LoginActivity.class.getName(), nextActivity(again));
        assertEquals("3;;江苏省;;9;;苏州市;;23;;吴中区", backend.courier("13400000041").addressDetails);
    }

    @Test
    public void areaScriptFillsTheTableAndEachChoiceFillsTheNextSpinner() {
        // loadAreas returns a raw List, so each item is cast to AreaList.
        List areas = new DatabaseHelper(RuntimeEnvironment.getApplication(), "area.db", null, 1).loadAreas();
        // There are 25 rows, and index 4 is 深圳市 with id 5 under parent 1.
        assertEquals(25, areas.size());
        AreaList shenzhen = (AreaList) areas.get(4);
        assertEquals("5", shenzhen.getAreaId());
        assertEquals("1", shenzhen.getParentId());
        assertEquals("深圳市", shenzhen.getAreaName());

        AreaActivity activity = Robolectric.buildActivity(AreaActivity.class).setup().get();
        activity.findViewById(R.id.add_receiver_address).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Before any choice, the first province is selected, so the district spinner already lists
        // the districts of its default city.
        assertEquals(List.of("广东省", "浙江省", "江苏省"), items(activity, R.id.select_province));
        assertEquals(List.of("天河区", "越秀区", "海珠区"), items(activity, R.id.select_district));
        // Choosing 浙江省 refills the cities, and 宁波市 then refills the districts; the ids kept on the
        // activity become 2, 7 and 19.
        choose(activity, R.id.select_province, 1);
        assertEquals(List.of("杭州市", "宁波市"), items(activity, R.id.select_city));
        choose(activity, R.id.select_city, 1);
        assertEquals(List.of("海曙区", "江北区"), items(activity, R.id.select_district));
        choose(activity, R.id.select_district, 1);
        assertEquals("2,7,19", activity.provinceId + "," + activity.cityId + "," + activity.districtId);
    }
}
