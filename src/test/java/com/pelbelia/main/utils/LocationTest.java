/*
 * Runs the ALiMaoLocationUtil singleton against Robolectric's location manager and records the
 * EventBus events it posts into mEvents. The first startLocation, with no last-known fix, posts a
 * failure. The second, after a GPS fix is set, sends the coordinates to Home.getAddressInfo, calls
 * User.recordLngLat and posts a LocationEvent. The subscriber reads city and district from the
 * config when the event arrives, so the recorded text also shows they were stored before the post.
 * setUp resets the singleton and registers this test with EventBus, and tearDown unregisters it.
 */
package com.pelbelia.main.utils;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.pelbelia.AppTest;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.event.LocationEvent;
import com.pelbelia.common.event.LocationFailEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LocationTest extends AppTest {

    /**
     * Events in the order they arrive, as short strings compared as a whole.
     */
    private final List<String> mEvents = new ArrayList<>();

    @Subscribe
    public void onLocation(LocationEvent e) {
        // Reads the stored location when the event is delivered, not from the event itself.
        mEvents.add("located in " + AppTypeConfig.getCity() + "/" + CommonAppConfig.getInstance().getDistrict());
    }

    @Subscribe
    public void onLocationFail(LocationFailEvent e) {
        mEvents.add("failed");
    }

    @Before
    public void setUp() throws Exception {
        // Clears the static sInstance so getInstance builds a new object and earlier tests leave
        // no state behind.
        Field field = ALiMaoLocationUtil.class.getDeclaredField("sInstance");
        field.setAccessible(true);
        field.set(null, null);
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this test instance from receiving events posted by later tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void failedFixCanBeRetriedAndTheFixIsStoredBeforeItIsAnnounced() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front, so the first attempt runs with permission but no
        // fix available.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ALiMaoLocationUtil util = ALiMaoLocationUtil.getInstance();
        util.setNeedPostLocationEvent(true);
        util.startLocation();
        // Runs the posted main-thread work so the failure event is delivered before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failed]", mEvents.toString());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        fix.setTime(System.currentTimeMillis());
        // This becomes the last-known GPS location that the second startLocation reads.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        server.reply("Home.getAddressInfo", 0, "", "{\"address\":\"杭州市西湖区\",\"location\":{\"lat\":30.25,\"lng\":120.16},"
                + "\"address_component\":{\"province\":\"浙江省\",\"city\":\"杭州市\",\"district\":\"西湖区\"},"
                + "\"formatted_addresses\":{\"recommend\":\"西湖边\"},\"ad_info\":{\"adcode\":\"330106\"}}")
                .reply("User.recordLngLat", 0, "", "[]");
        util.startLocation();
        waitForCalls("Home.getAddressInfo", 1);
        // The doubles 120.16 and 30.25 arrive as their plain string forms.
        assertEquals("120.16", server.last("Home.getAddressInfo").params.get("lng"));
        assertEquals("30.25", server.last("Home.getAddressInfo").params.get("lat"));
        waitForCalls("User.recordLngLat", 1);
        // The success event is appended after the earlier failure, which stays in the list.
        assertEquals("[failed, located in 杭州市/西湖区]", mEvents.toString());
        assertEquals("浙江省", CommonAppConfig.getInstance().getProvince());
    }
}
