package com.zalronix.remotemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.Marker;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.calendarview.CalendarView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Check-in, the attendance calendar and map, a subordinate's attendance. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    @Before
    public void standIn() throws Exception {
        StandIn.start();
        StandIn.reset();
    }

    private static void gps(boolean on) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    static <T extends Activity> T open(Class<T> type) {
        Intent intent = Drive.nextStartedActivity(10000);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The in-month cell of that day on the calendar. */
    static TextView cell(CalendarView calendar, int day) {
        for (int r = 2; r < calendar.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) calendar.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                TextView c = (TextView) row.getChildAt(i);
                if (c.isClickable() && c.getText().toString().equals(String.valueOf(day))) {
                    return c;
                }
            }
        }
        throw new AssertionError("no day " + day);
    }

    static int color(TextView cell) {
        return cell.getBackground() instanceof ColorDrawable ? ((ColorDrawable) cell.getBackground()).getColor() : 0;
    }

    @Test
    public void checkInAsksForGpsThenRecordsPlaceCommentAndPhoto() throws Exception {
        StandIn.put("customizedconfigurationitem", "{\"id\":1006,\"orgId\":1,\"cfgItmTyp\":1006,\"cfgItmBlVl\":true}");
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        gps(false);
        home.openCheckIn();
        Drive.dialog("GPS未开启").findViewById(R.id.btnNegative).performClick();
        gps(true);
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(30.2789);
        here.setLongitude(120.1362);
        here.setAccuracy(20f);
        here.setAddress("杭州市西湖区文三路259号");
        AMapLocationClient.setTestLocation(here);
        home.openCheckIn();
        CheckInActivity checkIn = open(CheckInActivity.class);
        Drive.until(() -> checkIn.currentLocation != null && checkIn.positioningDialog == null, 20000);

        checkIn.photoField.findViewById(R.id.sivTakePhoto).performClick();
        // the system camera, or the app's own camera when that cannot be started
        Intent camera = Drive.nextStartedActivity(10000);
        Uri file = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(file != null ? file.getPath() : camera.getStringExtra("photoPath"))) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(checkIn).receiveResult(camera, Activity.RESULT_OK, null);
        Drive.until(() -> checkIn.photos.size() == 1, 20000);

        checkIn.findViewById(R.id.btnCheckin).performClick();
        Dialog confirm = Drive.dialog("确定刷卡？");
        assertEquals("杭州市西湖区文三路259号", ((TextView) confirm.findViewById(R.id.tvDescription)).getText().toString());
        ((EditText) confirm.findViewById(R.id.etText)).setText("早班");
        confirm.findViewById(R.id.btnPositive).performClick();
        Drive.dialog("刷卡成功，时间", true).findViewById(R.id.btnPositive).performClick();
        assertTrue(checkIn.isFinishing());

        JSONArray punches = new JSONArray(StandIn.dump("attendance"));
        JSONObject punch = punches.getJSONObject(punches.length() - 1);
        assertEquals(1002, punch.getLong("usr"));
        assertEquals("早班", punch.getString("cmt"));
        assertEquals("杭州市西湖区文三路259号", punch.getString("address"));
        assertEquals(30.2789, punch.getDouble("latitude"), 1e-6);
        assertEquals(checkIn.photos.get(0).getUuid(), punch.getJSONArray("photos").getString(0));
    }

    /** A punch of zhangsan on that day at that hour, with a photo. */
    private static void punch(long id, Calendar day, int hour) throws Exception {
        Calendar at = (Calendar) day.clone();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, 0);
        StandIn.put("attendance", "{\"id\":" + id + ",\"usr\":1002,\"chkInTime\":" + at.getTimeInMillis()
                + ",\"latitude\":30.2789,\"longitude\":120.1362,\"photos\":[\"p" + id + "\"]}");
    }

    /** The first Monday to Friday of last month, starting at day from. */
    private static Calendar weekday(int from) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        c.set(Calendar.DAY_OF_MONTH, from);
        while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c;
    }

    @Test
    public void lastMonthShowsNormalProblematicAndAbsentDaysAndADaysPunchesOnTheMap() throws Exception {
        Calendar normal = weekday(2);
        Calendar problematic = weekday(normal.get(Calendar.DAY_OF_MONTH) + 1);
        Calendar absent = weekday(problematic.get(Calendar.DAY_OF_MONTH) + 1);
        punch(1, normal, 9);
        punch(2, normal, 18);
        punch(3, problematic, 9);
        Calendar today = Calendar.getInstance();
        punch(4, today, 0);
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        gps(true);
        home.openAttendance();
        AttendanceActivity attendance = open(AttendanceActivity.class);
        Drive.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 20000);
        ((ViewGroup) attendance.calendarView.getChildAt(0)).getChildAt(0).performClick();
        Drive.until(() -> color(cell(attendance.calendarView, normal.get(Calendar.DAY_OF_MONTH))) == 0xFF69E326, 20000);
        assertEquals(0xFFFF942B, color(cell(attendance.calendarView, problematic.get(Calendar.DAY_OF_MONTH))));
        assertEquals(0xFFFF6767, color(cell(attendance.calendarView, absent.get(Calendar.DAY_OF_MONTH))));
        // back in this month, today's punch finds its day
        ((ViewGroup) attendance.calendarView.getChildAt(0)).getChildAt(2).performClick();
        Drive.until(() -> color(cell(attendance.calendarView, today.get(Calendar.DAY_OF_MONTH))) != 0, 20000);
        ((ViewGroup) attendance.calendarView.getChildAt(0)).getChildAt(0).performClick();
        Drive.until(() -> color(cell(attendance.calendarView, normal.get(Calendar.DAY_OF_MONTH))) == 0xFF69E326, 20000);

        cell(attendance.calendarView, normal.get(Calendar.DAY_OF_MONTH)).performClick();
        Dialog day = Drive.dialog("考勤详情");
        assertEquals("09:00", ((TextView) day.findViewById(R.id.tvFirstTime)).getText().toString());
        assertEquals("18:00", ((TextView) day.findViewById(R.id.tvSecondTime)).getText().toString());
        day.findViewById(R.id.btnPositive).performClick();
        AttendanceMapActivity map = open(AttendanceMapActivity.class);
        assertEquals(View.VISIBLE, map.findViewById(R.id.btnPoint2).getVisibility());
        // both punches stand at their place, and the customer there is found nearby
        AMap amap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.frMap)).getMap();
        Drive.until(() -> !amap.getMapScreenMarkers().isEmpty(), 5000);
        List<String> shown = new ArrayList<>();
        for (Marker marker : amap.getMapScreenMarkers()) {
            shown.add(marker.getSnippet() + " " + marker.getPosition().latitude + "," + marker.getPosition().longitude);
        }
        assertEquals(Arrays.asList("联华超市(文三路店) 30.2789,120.1362", "好邻居便利店(教工路店) 30.2856,120.1421",
                "null 30.2789,120.1362", "null 30.2789,120.1362"), shown);
        map.findViewById(R.id.imageView1).performClick();
        Intent photo = Drive.nextStartedActivity(10000);
        assertEquals("http://oss-cn-hangzhou.aliyuncs.com/example-photo/enterprise/p1", photo.getStringExtra("photo_address"));
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, photo).setup().get();
        assertEquals("照片", ((TextView) viewer.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void managerNeedsAPersonAndAMonthToSeeASubordinatesAttendance() throws Exception {
        Calendar normal = weekday(2);
        punch(1, normal, 9);
        punch(2, normal, 18);
        StandIn.put("user", "{\"id\":1003,\"name\":\"王五\",\"accnt\":\"wangwu\",\"ownerOrgId\":2,\"baseOrgId\":2}");
        StandIn.put("roleinorganization", "{\"id\":3,\"usrId\":1003,\"roleId\":1,\"orgId\":2}");
        HomeActivity home = Session.logIn("lisi", "ls123456");
        gps(true);
        home.openAttendance();
        AttendanceActivity own = open(AttendanceActivity.class);
        ((TabHost) own.findViewById(R.id.tabhost)).setCurrentTab(1);
        View staff = ((TabHost) own.findViewById(R.id.tabhost)).getCurrentView();
        staff.findViewById(R.id.query).performClick();
        assertEquals("请选择人员", ShadowToast.getTextOfLatestToast());
        Spinner users = (Spinner) staff.findViewById(R.id.spSelUser);
        for (int i = 0; i < users.getAdapter().getCount(); i++) {
            if ("张三".equals(users.getAdapter().getItem(i).toString())) {
                users.setSelection(i);
            }
        }
        staff.findViewById(R.id.query).performClick();
        assertEquals("请选择月份", ShadowToast.getTextOfLatestToast());
        staff.findViewById(R.id.tvSelMonth).performClick();
        Dialog picker = Drive.dialog("选择日期");
        picker.findViewById(R.id.ivDecreaseMonth).performClick();
        picker.findViewById(R.id.btnPositive).performClick();
        staff.findViewById(R.id.query).performClick();

        AttendanceActivity his = open(AttendanceActivity.class);
        assertEquals("张三的考勤", ((TextView) his.findViewById(R.id.tvTitle)).getText().toString());
        Drive.until(() -> color(cell(his.calendarView, normal.get(Calendar.DAY_OF_MONTH))) == 0xFF69E326, 20000);

        new OpenAttendanceStatisticListener(home).onClick(null);
        AttendanceStatisticActivity statistic = open(AttendanceStatisticActivity.class);
        Drive.until(() -> statistic.httpCall != null && !ShadowDialog.getLatestDialog().isShowing(), 20000);
    }

    @Test
    public void dutyTimesSetForADayRepeatOnTheChosenWeekdaysOfTheDutyCalendar() throws Exception {
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        org.robolectric.android.controller.ActivityController<TongLingDutyTimeCalendarActivity> calendar = Robolectric
                .buildActivity(TongLingDutyTimeCalendarActivity.class, new Intent(home, TongLingDutyTimeCalendarActivity.class)).setup();
        TongLingDutyTimeCalendarActivity c = calendar.get();
        Drive.until(() -> c.loadingDialog == null, 20000);
        ((ViewGroup) c.calendarView.getChildAt(0)).getChildAt(2).performClick();
        Drive.until(() -> c.loadingDialog == null, 20000);
        Calendar day = (Calendar) c.currentMonthCalendar.clone();
        day.set(Calendar.DAY_OF_MONTH, 8);
        cell(c.calendarView, 8).performClick();
        Intent intent = Drive.nextStartedActivity(10000);
        assertEquals(day.getTimeInMillis(), intent.getLongExtra("date", 0));
        TongLingDutyTimeSettingActivity set = Robolectric.buildActivity(TongLingDutyTimeSettingActivity.class, intent).setup().get();
        Drive.until(() -> set.loadingDialog == null, 20000);

        set.onDutyTimeView.performClick();
        Drive.dialog("选择时间").findViewById(R.id.btnPositive).performClick();
        set.offDutyTimeView.performClick();
        Drive.dialog("选择时间").findViewById(R.id.btnPositive).performClick();
        set.repeatSpinner.performClick();
        android.widget.ListView repeats = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvOptions);
        repeats.performItemClick(repeats.getAdapter().getView(1, null, repeats), 1, 1);
        Drive.until(() -> set.repeatDaysContainer.getVisibility() == View.VISIBLE, 10000);
        set.repeatDaysView.performClick();
        Dialog days = Drive.dialog("选择重复的日期");
        android.widget.ListView weekDays = (android.widget.ListView) days.findViewById(R.id.lvOptions);
        for (int i : new int[]{0, 2}) {
            weekDays.performItemClick(weekDays.getAdapter().getView(i, null, weekDays), i, i);
        }
        days.findViewById(R.id.btnPositive).performClick();
        assertEquals("星期一,星期三", set.repeatDaysView.getText().toString());
        set.findViewById(R.id.btnSubmit).performClick();
        Drive.dialog("提交成功").findViewById(R.id.btnPositive).performClick();
        assertTrue(set.isFinishing());

        JSONObject stored = null;
        JSONArray items = new JSONArray(StandIn.dump("customizedconfigurationitem"));
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getInt("cfgItmTyp") == 1007) {
                stored = items.getJSONObject(i);
            }
        }
        JSONObject setting = new JSONObject(stored.getString("cfgItmTxtVl"));
        assertEquals("09:00", setting.getString("cfgTLAutoChkInTm"));
        assertEquals("18:00", setting.getString("cfgTLAutoChkOutTm"));
        assertEquals("1,3", setting.getString("wdy"));

        calendar.pause().resume();
        Drive.until(() -> c.loadingDialog == null, 20000);
        for (int d = 8; d < 15; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            boolean on = weekday == Calendar.MONDAY || weekday == Calendar.WEDNESDAY;
            assertEquals("day " + d, on ? 0xFF69E326 : 0xFFFF6767, color(cell(c.calendarView, d)));
        }
    }
}
