/*
 * Covers the customer detail screen and the address form it opens for a result, against the local
 * order server, which is reseeded and logged in as sale1 before each test. The test plays the
 * system's part between the two screens. form builds the form from the request the detail screen
 * started, and submit hands the form's result back by receiveResult. list waits until the address
 * ListView shows a given number of rows, which is how each step knows the server data has arrived.
 */
package com.garvalio.guilongorder;

import static com.garvalio.TestSupport.login;
import static com.garvalio.TestSupport.orderServer;
import static com.garvalio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.garvalio.guilongorder.activity.ChangeAddressActivity;
import com.garvalio.guilongorder.activity.CustomerInfoActivity;
import com.garvalio.guilongorder.bean.Shipping;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * A customer's detail with its links, and its addresses added and changed through the form.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerAddressTest {
    /**
     * The open form's request intent, kept so that submit can answer that same request.
     */
    private Intent mRequest;

    @Before
    public void setUp() throws Exception {
        orderServer();
        login("sale1");
    }

    @Test
    public void showsACustomerAndOpensItsLinks() {
        // Customer 2 has one address and no manager or salesperson, so those rows are hidden.
        Activity info = open("2", 1);
        assertEquals("宏发五金商行", text(info, R.id.tv_name));
        assertEquals(View.GONE, info.findViewById(R.id.ll_manager).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.ll_sale).getVisibility());

        info = open("1", 2);
        assertEquals("上海市浦东新区张江路100号", text(info, R.id.tv_address));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_manager).getVisibility());
        assertEquals("周经理", text(info, R.id.tv_manager));
        assertEquals("张伟", text(info, R.id.tv_sale));
        ShadowActivity shadow = shadowOf(info);
        info.findViewById(R.id.tv_tel).performClick();
        // Without CALL_PHONE the tap starts nothing; once the permission is granted, the tap dials
        // the customer's number.
        assertNull(shadow.getNextStartedActivity());
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        info.findViewById(R.id.tv_tel).performClick();
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13800000001", dial.getAction() + " " + dial.getData());

        info.findViewById(R.id.tv_address).performClick();
        // No app handles geo: yet, so AMapManager shows its toast. Registering an activity with a
        // geo VIEW filter then lets the intent resolve.
        assertEquals("未安装地图应用", ShadowToast.getTextOfLatestToast());
        ComponentName map = new ComponentName("com.example.map", "com.example.map.Map");
        ShadowPackageManager pm = shadowOf(info.getPackageManager());
        pm.addActivityIfNotPresent(map);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        pm.addIntentFilterForActivity(map, filter);
        info.findViewById(R.id.tv_address).performClick();
        // Only the part before ? is compared: latitude first, then longitude.
        assertEquals("geo:31.2033,121.5906", shadow.getNextStartedActivity().getData().toString().split("\\?")[0]);
    }

    @Test
    public void addsAndChangesAddresses() {
        Activity info = open("1", 2);
        info.findViewById(R.id.ll_add).performClick();
        Activity form = form(info);
        // The form warns about the location permission when it opens, yet still creates its map.
        assertEquals("请检查定位权限是否打开", ShadowToast.getTextOfLatestToast());
        assertNotNull(((MapView) form.findViewById(R.id.map)).getMap());
        String[] toasts = {"请输入收货人姓名", "请输入收货人电话", "请输入地址"};
        int[] fields = {R.id.et_name, R.id.et_phone, R.id.et_address};
        String[] values = {"郑师傅", "13900000009", "上海市浦东新区世纪大道1号"};
        // Each submit reports the first empty field in form order. The round then fills that
        // field, so the next submit reports the following one.
        for (int i = 0; i < 3; i++) {
            form.findViewById(R.id.btn_commit).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        submit(info, form, "添加成功");
        // The added address makes three rows and is shown last.
        ListView list = list(info, 3);
        assertEquals("郑师傅", text(list.getChildAt(2), R.id.tv_name));

        // Tapping the first row opens the form filled with that address.
        list.performItemClick(null, 0, 0);
        form = form(info);
        assertEquals("13900000001", text(form, R.id.et_phone));
        ((EditText) form.findViewById(R.id.et_name)).setText("钱经理");
        submit(info, form, "修改成功");
        // The list reloads after the result, so the new name is waited for rather than read at
        // once.
        waitFor(() -> text(list.getChildAt(0), R.id.tv_name).equals("钱经理"));
    }

    /**
     * Geocoder is shadowed so reverse lookups return three addresses, nearest first.
     */
    @Test
    @Config(shadows = NearestFirstGeocoder.class)
    public void movingTheMapTakesTheNearestAddressAndItsPlace() {
        Activity info = open("1", 2);
        list(info, 2).performItemClick(null, 0, 0);
        Activity form = form(info);
        AMap map = ((MapView) form.findViewById(R.id.map)).getMap();
        // Repeated moves to one point must still settle on the nearest address.
        for (int i = 0; i < 3; i++) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.25, 121.55), 15));
        }
        waitFor(() -> text(form, R.id.et_address).equals("上海市浦东新区世纪大道1号"));
        submit(info, form, "修改成功");
        // The form returns the edited Shipping in the "item" extra, placed at the point the camera
        // moved to.
        Shipping moved = (Shipping) shadowOf(form).getResultIntent().getSerializableExtra("item");
        assertEquals(31.25, moved.getLatitude(), 1e-4);
        assertEquals(121.55, moved.getLongitude(), 1e-4);
    }

    /** Answers with addresses ordered from the given place outwards, as a geocoder does. */
    @Implements(Geocoder.class)
    public static class NearestFirstGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> list = new ArrayList<>();
            // Returns at most three results, each 0.01 degrees further north, so index 0 is the
            // exact point asked for.
            for (int i = 0; i < Math.min(maxResults, 3); i++) {
                Address address = new Address(Locale.CHINA);
                address.setLatitude(latitude + i * 0.01);
                address.setLongitude(longitude);
                address.setAddressLine(0, "上海市浦东新区世纪大道" + (i + 1) + "号");
                list.add(address);
            }
            return list;
        }
    }

    private static Activity open(String id, int addresses) {
        // The customer id goes in the "id" extra, and open returns only once the address rows have
        // loaded.
        Activity info = Robolectric.buildActivity(CustomerInfoActivity.class, new Intent().putExtra("id", id)).setup().get();
        list(info, addresses);
        return info;
    }

    private Activity form(Activity info) {
        mRequest = shadowOf(info).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ChangeAddressActivity.class, mRequest).setup().get();
    }

    private void submit(Activity info, Activity form, String toast) {
        form.findViewById(R.id.btn_commit).performClick();
        // The form finishes after the server answers, so isFinishing marks the save as done.
        waitFor(form::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        ShadowActivity shadow = shadowOf(form);
        shadowOf(info).receiveResult(mRequest, shadow.getResultCode(), shadow.getResultIntent());
    }

    private static ListView list(Activity info, int count) {
        ListView list = info.findViewById(R.id.lv_content);
        waitFor(() -> list.getChildCount() == count);
        return list;
    }

    private static String text(Object parent, int id) {
        // Takes either an activity or a view, so one helper reads both screen fields and list
        // rows.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
