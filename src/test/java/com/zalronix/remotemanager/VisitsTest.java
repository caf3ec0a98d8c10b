package com.zalronix.remotemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.VisitationTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.SpinnerDialog;

import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * Visits of the seed template 门店拜访 (check-in, photo and check-out mandatory) to the seed
 * customer 5001 at 30.2789, 120.1362.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitsTest {
    static final long CUSTOMER = 5001, CHECKIN = 1, PHOTO = 2, INTENTION = 3, SUMMARY = 7, CHECKOUT = 8;

    HomeActivity home;

    @Before
    public void logIn() throws Exception {
        StandIn.start();
        StandIn.reset();
    }

    /** Opens VisitActivity with the extras the customer list sends and waits for its fields. */
    private static ActivityController<VisitActivity> visit(long customerId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitActivity.class);
        intent.putExtra("customerId", customerId);
        intent.putExtra("viewOnly", false);
        return opened(intent);
    }

    static ActivityController<VisitActivity> opened(Intent intent) {
        ActivityController<VisitActivity> c = Robolectric.buildActivity(VisitActivity.class, intent).setup();
        Drive.until(() -> c.get().loadingDialog == null && c.get().attrContainer != null
                && c.get().attrContainer.getChildCount() > 0, 30000);
        return c;
    }

    private static View field(VisitActivity a, long attrType) {
        return a.attributeViewStates.get(attrType).view;
    }

    /** Types into a text field as a user does: it gets the focus first. */
    private static void type(VisitActivity a, long attrType, String text) {
        EditText edit = (EditText) field(a, attrType).findViewById(R.id.etAttrValue);
        edit.requestFocus();
        edit.setText(text);
    }

    private static void here(double latitude, double longitude) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(15f);
        fix.setTime(System.currentTimeMillis());
        fix.setAddress("杭州市西湖区文三路259号");
        AMapLocationClient.setTestLocation(fix);
    }

    private static void sign(VisitActivity a, long attrType) {
        TextView view = (TextView) field(a, attrType).findViewById(R.id.tvCheckin);
        view.performClick();
        Drive.until(() -> view.getText().length() > 0 && a.loadingDialog == null, 30000);
    }

    /**
     * Takes a photo: the camera the app starts (the system one, or its own when that cannot start)
     * writes the picture file, and the visit screen comes back.
     */
    private static void photo(ActivityController<VisitActivity> c) throws Exception {
        field(c.get(), PHOTO).findViewById(R.id.sivTakePhoto).performClick();
        Intent camera = Drive.nextStartedActivity(10000);
        c.pause();
        String path = MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())
                ? ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()
                : camera.getStringExtra("photoPath");
        assertTrue(path.endsWith(c.get().photoToTakeUuid));
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        c.resume();
        Drive.until(() -> c.get().attributeViewStates.get(PHOTO).photos.size() == 1, 30000);
    }

    private static JSONObject attribute(JSONObject visit, long attrType) throws Exception {
        JSONArray attrs = visit.getJSONArray("attrbts");
        for (int i = 0; i < attrs.length(); i++) {
            if (attrs.getJSONObject(i).getLong("attrTyp") == attrType) {
                return attrs.getJSONObject(i);
            }
        }
        throw new AssertionError("no attribute of type " + attrType);
    }

    /** Under NATIVE graphics, the mode the start renders with, the photo is decoded for real. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void visitWithCheckInFieldsAndPhotoReachesTheStandIn() throws Exception {
        home = Session.logIn("zhangsan", "zs123456");
        here(30.2790, 120.1363);
        ActivityController<VisitActivity> c = visit(CUSTOMER);
        VisitActivity a = c.get();
        assertEquals("联华超市(文三路店)", ((TextView) a.findViewById(R.id.tvCustomer)).getText().toString());
        sign(a, CHECKIN);
        ((SpinnerDialog) field(a, INTENTION).findViewById(R.id.spAttrValues)).setSelection(1);
        Drive.until(() -> a.attributeViewStates.get(INTENTION).attrs.get(0).getOptionValue() != null, 10000);
        type(a, SUMMARY, "补货两箱");
        photo(c);
        sign(a, CHECKOUT);
        a.findViewById(R.id.btnSubmit).performClick();
        Drive.dialog("是否现在提交照片？").findViewById(R.id.btnPositive).performClick();
        Drive.dialog("照片提交成功").findViewById(R.id.btnPositive).performClick();
        assertTrue(a.isFinishing());

        JSONObject sent = new JSONArray(StandIn.dump("visitation")).getJSONObject(0);
        assertEquals(CUSTOMER, sent.getLong("customer"));
        assertEquals(1002, sent.getLong("vstr"));
        assertEquals("补货两箱", attribute(sent, SUMMARY).getString("txtVal"));
        assertEquals(1, attribute(sent, INTENTION).getLong("optVal"));
        assertEquals("杭州市西湖区文三路259号", new JSONObject(attribute(sent, CHECKIN).getString("txtVal")).getString("address"));
        String uuid = a.attributeViewStates.get(PHOTO).photos.get(0).getUuid();
        assertEquals(uuid, attribute(sent, PHOTO).getJSONArray("photos").getJSONObject(0).getJSONObject("photo").getString("uuid"));
        assertTrue(StandIn.dump("photo").contains("\"cmmttd\":true"));
        assertEquals(OperationTypeEnum.NONE, a.visitation.getOperationType());
    }

    @Test
    public void emptyMandatoryFieldBlocksAndFarCheckInIsRefused() throws Exception {
        StandIn.put("customizedconfigurationitem", "{\"id\":3000,\"orgId\":1,\"cfgItmTyp\":3000,\"cfgItmDblVl\":500}");
        home = Session.logIn("zhangsan", "zs123456");
        ActivityController<VisitActivity> c = visit(CUSTOMER);
        VisitActivity a = c.get();
        a.findViewById(R.id.btnSubmit).performClick();
        Drive.dialog("进店签到 必须录入").findViewById(R.id.btnPositive).performClick();

        here(30.3789, 120.1362);
        sign(a, CHECKIN);
        ((SpinnerDialog) field(a, INTENTION).findViewById(R.id.spAttrValues)).setSelection(2);
        photo(c);
        sign(a, CHECKOUT);
        a.findViewById(R.id.btnSubmit).performClick();
        Drive.dialog("数据异常，请同步数据后重新拜访").findViewById(R.id.btnPositive).performClick();
        assertEquals("[]", StandIn.dump("visitation"));
        assertTrue(a.visitation.getDisabled());
    }

    @Test
    public void draftIsKeptAndResumedOrDiscarded() throws Exception {
        home = Session.logIn("zhangsan", "zs123456");
        VisitActivity a = visit(CUSTOMER).get();
        type(a, SUMMARY, "下周再来");
        a.findViewById(R.id.btnSave).performClick();
        Drive.until(() -> a.saveDialog == null || !a.saveDialog.isShowing(), 20000);
        a.onBackPressed();
        Drive.dialog("是否要保留本次草稿？").findViewById(R.id.btnPositive).performClick();
        Drive.until(a::isFinishing, 20000);

        VisitActivity again = visit(CUSTOMER).get();
        assertEquals(a.visitation.getId(), again.visitation.getId());
        assertEquals("下周再来", ((EditText) field(again, SUMMARY).findViewById(R.id.etAttrValue)).getText().toString());
        again.onBackPressed();
        Drive.dialog("是否要保留本次草稿？").findViewById(R.id.btnNegative).performClick();
        Drive.until(again::isFinishing, 20000);
        VisitationTable draft = home.getDatabaseHelper().getTableDao(VisitationTable.class).queryForId(a.visitation.getId());
        assertTrue(draft.getDisabled());
        assertNotEquals(a.visitation.getId(), visit(CUSTOMER).get().visitation.getId());
    }

    /** A submitted visit of zhangsan to 5002 at that time, with a summary. */
    private static void served(long id, long enter, String summary) throws Exception {
        StandIn.put("visitation", "{\"id\":" + id + ",\"vsttnTmplt\":1,\"customer\":5002,\"vstr\":1002,\"vstET\":" + enter
                + ",\"vstLT\":" + (enter + 600000) + ",\"attrbts\":[{\"id\":" + (id + 1) + ",\"vsttnTmplt\":1,\"vsttn\":" + id
                + ",\"attrTyp\":7,\"txtVal\":\"" + summary + "\"}]}");
    }

    private static long daysAgo(int days) {
        Calendar c = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c.getTimeInMillis();
    }

    @Test
    public void myVisitsTodayAndHistoryAndACustomersVisitsOpenReadOnly() throws Exception {
        served(7001, daysAgo(0), "今日巡店");
        served(7003, daysAgo(3), "三天前巡店");
        home = Session.logIn("zhangsan", "zs123456");
        VisitListWithTabActivity mine = Robolectric.buildActivity(VisitListWithTabActivity.class).setup().get();
        Drive.until(() -> mine.loadingDialog == null && mine.items.size() == 1, 20000);
        assertEquals(7001, mine.items.get(0).getId());
        mine.findViewById(R.id.tvTabHistory).performClick();
        Drive.until(() -> mine.loadingDialog == null && mine.items.size() == 1 && mine.items.get(0).getId() == 7003, 20000);

        Intent history = new Intent(RuntimeEnvironment.getApplication(), VisitListActivity.class);
        history.putExtra("customerIds", new long[]{5002});
        history.putExtra("qualified", 0);
        history.putExtra("uniqueCustomerHistory", true);
        history.putExtra("startTime", 0L);
        history.putExtra("endTime", Long.MAX_VALUE);
        VisitListActivity list = Robolectric.buildActivity(VisitListActivity.class, history).setup().get();
        Drive.until(() -> list.loadingDialog == null && list.visitItems.size() == 2, 30000);
        ListView rows = (ListView) list.findViewById(R.id.lvVisits);
        rows.getAdapter().getView(1, null, rows).performClick();
        Intent opened = Drive.nextStartedActivity(10000);
        assertTrue(opened.getBooleanExtra("viewOnly", false));

        VisitActivity past = opened(opened).get();
        assertEquals(View.GONE, past.findViewById(R.id.llBottomButtons).getVisibility());
        EditText summary = (EditText) field(past, SUMMARY).findViewById(R.id.etAttrValue);
        assertEquals("三天前巡店", summary.getText().toString());
        assertFalse(summary.isEnabled());
    }

    @Test
    public void navigationStartsFreePlannedRoutedAndNewCustomerVisits() throws Exception {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        StandIn.put("visitplan", "{\"id\":8101,\"creator\":1002,\"owner\":1002,\"trgtDate\":" + midnight.getTimeInMillis()
                + ",\"state\":4,\"customer\":[{\"id\":8102,\"customer\":5001,\"vstPlanedOrdr\":1}]}");
        Calendar today = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
        int weekday = (today.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        StandIn.put("routeplan", "{\"id\":8201,\"name\":\"周线路\",\"stdy\":" + (today.getTimeInMillis() - 8L * 86400000L)
                + ",\"repwks\":1,\"lastMT\":1,\"disabled\":false,\"data\":[{\"id\":8202,\"wdy\":\"1-" + weekday + "\",\"cstId\":5002}]}");
        home = Session.logIn("zhangsan", "zs123456");
        VisitNavigationActivity nav = Robolectric.buildActivity(VisitNavigationActivity.class).setup().get();
        Drive.until(() -> nav.loadingDialog == null && nav.visitPlan != null, 20000);
        assertEquals(View.VISIBLE, nav.findViewById(R.id.llVisitByRoutePlan).getVisibility());
        assertEquals(View.VISIBLE, nav.findViewById(R.id.llVisitByVisitPlan).getVisibility());

        nav.findViewById(R.id.tvVisitFreely).performClick();
        Intent free = Drive.nextStartedActivity(10000);
        assertEquals(CustomerListForManagingActivity.class.getName(), free.getComponent().getClassName());
        assertTrue(free.getBooleanExtra("forVisiting", false));

        nav.findViewById(R.id.tvVisitByVisitPlan).performClick();
        Intent planned = Drive.nextStartedActivity(10000);
        assertEquals(VisitPlanViewActivity.class.getName(), planned.getComponent().getClassName());
        assertEquals(8101, planned.getLongExtra("visitPlanId", 0));

        nav.findViewById(R.id.tvVisitByRoutePlan).performClick();
        assertEquals(Customer4RoutePlanActivity.class.getName(), Drive.nextStartedActivity(10000).getComponent().getClassName());

        nav.findViewById(R.id.tvVisitNewCustomer).performClick();
        Dialog name = Drive.dialog("请填写客户名称");
        ((EditText) name.findViewById(R.id.etText)).setText("新开便利店");
        name.findViewById(R.id.btnPositive).performClick();
        Intent newVisit = Drive.nextStartedActivity(10000);
        assertEquals(VisitActivity.class.getName(), newVisit.getComponent().getClassName());
        assertEquals("新开便利店", home.getDatabaseHelper().getTableDao(com.zalronix.remotemanager.common.offlinedb.CustomerTable.class)
                .queryForId(newVisit.getLongExtra("customerId", 0)).getName());
    }
}
