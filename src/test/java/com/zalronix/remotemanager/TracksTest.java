package com.zalronix.remotemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.ForegroundService;
import com.zalronix.remotemanager.view.SpinnerDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Calendar;
import java.util.Scanner;

/** User tracks and location reporting against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class TracksTest {
    private static final long DAY = 86400000L;

    @Before
    public void standIn() throws Exception {
        StandIn.start();
        StandIn.reset();
    }

    @After
    public void noPosition() {
        AMapLocationClient.setTestLocation(null);
    }

    /** The on-duty hours of organisation 1 (ms after midnight, the staff's time zone). */
    private static void onDuty(long from, long to) throws Exception {
        StandIn.put("customizedconfigurationitem", "{\"id\":1000,\"orgId\":1,\"cfgItmTyp\":1000,\"cfgItmDblVl\":" + from + "}");
        StandIn.put("customizedconfigurationitem", "{\"id\":1001,\"orgId\":1,\"cfgItmTyp\":1001,\"cfgItmDblVl\":" + to + "}");
    }

    /** The device's position, as the location SDK reports it. */
    private static void at(double latitude, double longitude) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10f);
        AMapLocationClient.setTestLocation(location);
    }

    /** The management panel's track entry, as the manager opens it from home, once loaded. */
    private static UserTrackQueryActivity openQuery(HomeActivity home) {
        home.managementTab.performClick();
        assertEquals(View.VISIBLE, home.userTrackLayout.getVisibility());
        home.findViewById(R.id.llUserTrack).performClick();
        UserTrackQueryActivity q = Robolectric.buildActivity(UserTrackQueryActivity.class, Drive.nextStartedActivity(5000))
                .setup().get();
        Drive.until(() -> q.loaded, 10000);
        return q;
    }

    /** Waits for the app's dialog with that message and confirms it. */
    private static void ok(String message) {
        Drive.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView m = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.tvMessage);
            return m != null && message.equals(m.getText().toString());
        }, 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
    }

    /** The pushes the backend has for the user now, as message strings (none while it cannot be asked). */
    private static JSONArray pushes(long user) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("standin.bind", "127.0.0.1")
                    + "/__standin/pushes?user=" + user).openConnection(Proxy.NO_PROXY);
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return new JSONArray(s.useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    private static String served(String table) {
        try {
            return StandIn.dump(table);
        } catch (Exception e) {
            return "";
        }
    }

    private static void push(String message) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE")
                .setPackage(app.getPackageName()).putExtra("message_string", message));
    }

    @Test
    public void onDutyTheAppRecordsItsPositionAndReportsIt() throws Exception {
        StandIn.put("customizedconfigurationitem", "{\"id\":2000,\"orgId\":1,\"cfgItmTyp\":2000,\"cfgItmBlVl\":true}");
        onDuty(0, DAY);
        Session.logIn("zhangsan", "zs123456");
        at(30.2775, 120.1208);
        // the notification listener the system binds starts the foreground service
        Robolectric.buildService(NotificationService.class).create();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<ForegroundService> service = Robolectric.buildService(ForegroundService.class, start).create()
                .startCommand(0, 1);
        try {
            Drive.until(() -> served("positionontracing").contains("\"usrId\":1002"), 30000);
        } finally {
            service.destroy();
        }
        JSONObject reported = new JSONArray(StandIn.dump("positionontracing")).getJSONObject(0);
        assertEquals(30.2775, reported.getDouble("latitude"), 1e-9);
        assertEquals(120.1208, reported.getDouble("longitude"), 1e-9);
        assertEquals("zhangsan", reported.getString("account"));
    }

    @Test
    public void aManagerSeesAUsersDayTrackOnTheMapAndAsAList() throws Exception {
        StandIn.put("user", "{\"id\":1003,\"name\":\"王五\",\"accnt\":\"wangwu\",\"ownerOrgId\":2,\"baseOrgId\":2}");
        Calendar today = Calendar.getInstance();
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        long t = today.getTimeInMillis() / 1000 * 1000;
        StandIn.put("positionontracing", "{\"id\":1,\"usrId\":1002,\"crTm\":" + (t + 60000) + ",\"latitude\":30.2775,"
                + "\"longitude\":120.1208,\"address\":\"杭州市西湖区文三路\"}");
        StandIn.put("positionontracing", "{\"id\":2,\"usrId\":1002,\"crTm\":" + (t + 120000) + ",\"latitude\":30.2741,"
                + "\"longitude\":120.1551,\"address\":\"杭州市上城区延安路\"}");
        StandIn.put("positionontracing", "{\"id\":3,\"usrId\":1002,\"crTm\":" + (t - 60000) + ",\"latitude\":30.3,"
                + "\"longitude\":120.2,\"address\":\"昨天\"}");
        UserTrackQueryActivity q = openQuery(Session.logIn("lisi", "ls123456"));

        q.findViewById(R.id.btnQuery).performClick();
        ok("请选择人员。");
        SpinnerDialog users = (SpinnerDialog) q.trackUserSelector.findViewById(R.id.spSelUser);
        for (int i = 0; i < users.getAdapter().getCount(); i++) {
            if ("张三".equals(users.getAdapter().getItem(i))) {
                users.setSelection(i);
            }
        }
        q.findViewById(R.id.btnQuery).performClick();
        ok("请先选择时间。");
        q.dateView.performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        Drive.turn(date, R.id.tvCurrYear, R.id.ivIncreaseYear, String.valueOf(today.get(Calendar.YEAR)));
        Drive.turn(date, R.id.tvCurrMonth, R.id.ivIncreaseMonth, (today.get(Calendar.MONTH) + 1) + q.getString(R.string.month));
        Drive.turn(date, R.id.tvCurrDay, R.id.ivIncreaseDay, String.valueOf(today.get(Calendar.DAY_OF_MONTH)));
        date.findViewById(R.id.btnPositive).performClick();
        q.findViewById(R.id.btnQuery).performClick();

        Intent intent = Drive.nextStartedActivity(5000);
        assertTrue(intent.getBooleanExtra("queryTrack", false));
        assertEquals(1002L, intent.getLongExtra("userId", 0));
        UserTrackMapActivity map = Robolectric.buildActivity(UserTrackMapActivity.class, intent).setup().get();
        Drive.until(() -> map.map.getMapScreenMarkers().size() == 2, 20000);
        assertEquals("张三 " + new java.text.SimpleDateFormat("MM/dd HH:mm").format(t + 60000) + "\n杭州市西湖区文三路",
                map.map.getMapScreenMarkers().get(0).getSnippet());

        map.findViewById(R.id.tvViewTrackList).performClick();
        UserTrackListActivity list = Robolectric.buildActivity(UserTrackListActivity.class, Drive.nextStartedActivity(5000))
                .setup().get();
        ListView rows = (ListView) list.findViewById(R.id.user_track_list);
        assertEquals(2, rows.getAdapter().getCount());
        View second = rows.getAdapter().getView(1, null, rows);
        assertEquals("位于：杭州市上城区延安路", ((TextView) second.findViewById(R.id.tvAddress)).getText().toString());
        assertEquals("当日活动里程数: 约4公里", ((TextView) list.findViewById(R.id.tvDistance)).getText().toString());
    }

    /** Milliseconds after midnight now, in the staff's time zone. */
    private static long timeOfDay() {
        Calendar c = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
        return c.get(Calendar.HOUR_OF_DAY) * 3600000L + c.get(Calendar.MINUTE) * 60000L + c.get(Calendar.SECOND) * 1000L;
    }

    @Test
    public void aManagerAsksForALivePositionAndSeesTheAnswerArrive() throws Exception {
        onDuty(0, DAY);
        UserTrackQueryActivity q = openQuery(Session.logIn("lisi", "ls123456"));
        q.findViewById(R.id.tvTabInspect).performClick();
        Drive.toggleUsers(q, "张三");
        q.findViewById(R.id.btnInspect).performClick();
        Intent intent = Drive.nextStartedActivity(5000);
        assertEquals(1002L, intent.getLongArrayExtra("userIds")[0]);
        UserTrackMapActivity map = Robolectric.buildActivity(UserTrackMapActivity.class, intent).setup().get();

        // the backend asks zhangsan's phone; the app answers such a push with its position
        Drive.until(() -> pushes(1002).length() == 1, 20000);
        at(30.2741, 120.1551);
        push(pushes(1002).getString(0));
        Drive.until(() -> pushes(1001).length() == 1, 30000);
        // the answer is pushed to lisi
        push(pushes(1001).getString(0));
        Drive.until(() -> map.map.getMapScreenMarkers().size() == 1, 10000);
        assertEquals("实时查岗 已收到1/1人", map.titleView.getText().toString());
        assertEquals("张三", map.map.getMapScreenMarkers().get(0).getTitle());
        assertEquals(30.2741, map.map.getMapScreenMarkers().get(0).getPosition().latitude, 1e-9);
    }

    @Test
    public void liveCheckOutsideOnDutyHoursIsRefused() throws Exception {
        long later = (timeOfDay() + 3 * 3600000L) % DAY;
        onDuty(later, later);
        UserTrackQueryActivity q = openQuery(Session.logIn("lisi", "ls123456"));
        q.findViewById(R.id.tvTabInspect).performClick();
        q.findViewById(R.id.btnInspect).performClick();
        ok("抱歉，下班时间不能查岗。");
        assertNull(shadowOf(q).getNextStartedActivity());
    }
}
