package com.zalronix.remotemanager;

import static com.zalronix.remotemanager.AttendanceTest.cell;
import static com.zalronix.remotemanager.AttendanceTest.color;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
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
import org.robolectric.android.controller.ActivityController;

import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.AccountManager;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.TreeMap;

/** Visit plans by day, their approval, and today's route-plan customers. */
@RunWith(RobolectricTestRunner.class)
public class VisitPlanTest {
    private TimeZone deviceZone;

    /** The phone runs in the app's time zone, as the plan dates (midnight there) assume. */
    @Before
    public void standIn() throws Exception {
        deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(ConfigurationConstants.DEFAULT_TIME_ZONE);
        StandIn.start();
        StandIn.reset();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    /** Midnight of that day of the month this many months away. */
    private static long day(int months, int day) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, months);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** A plan of zhangsan on the stand-in, with one customer. */
    private static void plan(long id, long date, int state, double progress, long customer) throws Exception {
        StandIn.put("visitplan", "{\"id\":" + id + ",\"creator\":1002,\"owner\":1002,\"trgtDate\":" + date + ",\"state\":" + state
                + ",\"prgrs\":" + progress + ",\"disabled\":false,\"customer\":[{\"id\":" + id + "0,\"customer\":" + customer
                + ",\"vstPlanedOrdr\":1,\"disabled\":false}]}");
    }

    private static JSONObject served(long id) throws Exception {
        JSONArray rows = new JSONArray(StandIn.dump("visitplan"));
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getLong("id") == id) {
                return rows.getJSONObject(i);
            }
        }
        throw new AssertionError("no plan " + id);
    }

    /** Planned order -> customer id of the enabled customer rows of a served plan. */
    private static TreeMap<Integer, Long> customers(JSONObject plan) throws Exception {
        TreeMap<Integer, Long> out = new TreeMap<>();
        JSONArray rows = plan.getJSONArray("customer");
        for (int i = 0; i < rows.length(); i++) {
            if (!rows.getJSONObject(i).optBoolean("disabled")) {
                out.put(rows.getJSONObject(i).getInt("vstPlanedOrdr"), rows.getJSONObject(i).getLong("customer"));
            }
        }
        return out;
    }

    private static void ok(String text) {
        Drive.dialog(text, true).findViewById(R.id.btnPositive).performClick();
    }

    private static VisitPlanCalendarModeActivity calendar(HomeActivity home) {
        VisitPlanCalendarModeActivity c = Robolectric.buildActivity(VisitPlanCalendarModeActivity.class,
                new Intent(home, VisitPlanCalendarModeActivity.class)).setup().get();
        Drive.until(() -> c.loadingDialog == null, 20000);
        return c;
    }

    /** Steps the calendar a month back (-1) or forward (1) and waits for that month's plans. */
    private static void step(VisitPlanCalendarModeActivity c, int step) {
        ((ViewGroup) c.calendarView.getChildAt(0)).getChildAt(step < 0 ? 0 : 2).performClick();
        Drive.until(() -> c.loadingDialog == null, 20000);
    }

    private static ActivityController<VisitPlanEditActivity> edit(Intent intent) {
        ActivityController<VisitPlanEditActivity> e = Robolectric.buildActivity(VisitPlanEditActivity.class, intent).setup();
        Drive.until(() -> e.get().waitingDialog == null && e.get().visitPlan != null, 20000);
        return e;
    }

    private static VisitPlanViewActivity view(Intent intent) {
        VisitPlanViewActivity v = Robolectric.buildActivity(VisitPlanViewActivity.class, intent).setup().get();
        Drive.until(() -> v.loadingDialog == null && v.customerAdapter != null, 20000);
        return v;
    }

    /** Adds the named customers through the customer picker the editor opens, then returns to the editor. */
    private static void pick(ActivityController<VisitPlanEditActivity> e, String... names) {
        e.get().findViewById(R.id.ivAdd).performClick();
        VisitPlanSelectCustomerActivity s = AttendanceTest.open(VisitPlanSelectCustomerActivity.class);
        Drive.until(() -> s.loadingDialog == null && s.customerListMap.candidateListView.getAdapter() != null, 20000);
        ListView list = s.customerListMap.candidateListView;
        for (String name : names) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (name.equals(((TextView) row.findViewById(R.id.tvName)).getText().toString())) {
                    row.findViewById(R.id.llNameAndDescription).performClick();
                }
            }
            ok("预定拜访" + name);
            Drive.until(() -> s.loadingDialog == null, 10000);
        }
        int count = e.get().planCustomers == null ? names.length : e.get().planCustomers.size() + names.length;
        e.pause().resume();
        Drive.until(() -> e.get().waitingDialog == null && e.get().planCustomers != null
                && e.get().planCustomers.size() == count, 20000);
    }

    @Test
    public void calendarColoursDoneOverdueAndPendingPlans() throws Exception {
        plan(701, day(1, 5), 4, 100, 5001);
        plan(702, day(1, 9), 1, 0, 5002);
        plan(703, day(-1, 9), 4, 50, 5001);
        VisitPlanCalendarModeActivity c = calendar(Session.logIn("zhangsan", "zs123456"));
        step(c, -1);
        assertEquals(-39065, color(cell(c.calendarView, 9)));
        step(c, 1);
        step(c, 1);
        assertEquals(-9837786, color(cell(c.calendarView, 5)));
        assertEquals(-27605, color(cell(c.calendarView, 9)));
        assertEquals(0, color(cell(c.calendarView, 10)));
    }

    @Test
    public void newPlanIsSubmittedWithThePickedCustomersInTheChosenOrder() throws Exception {
        VisitPlanCalendarModeActivity c = calendar(Session.logIn("zhangsan", "zs123456"));
        step(c, 1);
        cell(c.calendarView, 20).performClick();
        Intent intent = Drive.nextStartedActivity(10000);
        assertEquals(day(1, 20), intent.getLongExtra("visitPlanDate", 0));
        ActivityController<VisitPlanEditActivity> e = edit(intent);
        pick(e, "联华超市(文三路店)", "好邻居便利店(教工路店)");

        e.get().findViewById(R.id.tvReorderCustomer).performClick();
        Dialog sort = Drive.dialog("点击客户名称排序");
        ListView rows = (ListView) sort.findViewById(R.id.lvOptions);
        ListAdapter a = rows.getAdapter();
        for (int i : new int[]{0, 1, 0}) {
            a.getView(i, null, rows).findViewById(R.id.llOrderAndName).performClick();
        }
        sort.findViewById(R.id.btnPositive).performClick();
        Drive.until(() -> e.get().waitingDialog == null
                && e.get().planCustomers.get(0).getCustomer().getId() == 5002L, 10000);
        e.get().findViewById(R.id.btnSubmit).performClick();
        ok("提交成功");
        assertTrue(e.get().isFinishing());

        JSONObject stored = new JSONArray(StandIn.dump("visitplan")).getJSONObject(0);
        assertEquals(1002, stored.getLong("owner"));
        assertEquals(day(1, 20), stored.getLong("trgtDate"));
        assertEquals(1, stored.getInt("state"));
        assertEquals("{1=5002, 2=5001}", customers(stored).toString());
    }

    @Test
    public void planWithoutCustomersIsRefusedAndAPlanIsEditedThenDeleted() throws Exception {
        plan(711, day(1, 12), 1, 0, 5001);
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        ActivityController<VisitPlanEditActivity> empty = edit(new Intent(home, VisitPlanEditActivity.class)
                .putExtra("visitPlanDate", day(1, 14)));
        empty.get().findViewById(R.id.btnSubmit).performClick();
        ok("请选择需要拜访的客户");

        Intent show = new Intent(home, VisitPlanViewActivity.class).putExtra("visitPlanId", 711L).putExtra("forVisiting", false);
        VisitPlanViewActivity v = view(show);
        assertEquals(View.VISIBLE, v.editIcon.getVisibility());
        v.editIcon.performClick();
        ActivityController<VisitPlanEditActivity> e = edit(Drive.nextStartedActivity(10000));
        assertEquals(1, e.get().planCustomers.size());
        pick(e, "古荡副食品批发部");
        e.get().findViewById(R.id.btnSubmit).performClick();
        ok("提交成功");
        assertEquals("[5001, 5003]", customers(served(711)).values().toString());

        VisitPlanViewActivity again = view(show);
        again.deleteIcon.performClick();
        ok("确定删除该拜访计划？");
        ok("删除成功");
        assertTrue(served(711).getBoolean("disabled"));
    }

    @Test
    public void managerApprovesOneSubordinatePlanAndDeniesAnotherWithAReason() throws Exception {
        plan(721, day(1, 15), 1, 0, 5001);
        plan(722, day(1, 15), 1, 0, 5002);
        HomeActivity home = Session.logIn("lisi", "ls123456");
        VisitPlanListActivity list = Robolectric.buildActivity(VisitPlanListActivity.class,
                new Intent(home, VisitPlanListActivity.class).putExtra("targetDay", day(1, 15))).setup().get();
        Drive.until(() -> list.plans != null && list.plans.size() == 2, 20000);
        for (int i = 0; i < 2; i++) {
            list.lvPlans.performItemClick(null, i, i);
            VisitPlanViewActivity v = view(Drive.nextStartedActivity(10000));
            assertEquals(View.VISIBLE, v.approveButton.getVisibility());
            if (v.visitPlanId == 721L) {
                v.approveButton.performClick();
            } else {
                v.denyButton.performClick();
                Dialog reason = Drive.dialog("请描述否决原因");
                reason.findViewById(R.id.btnPositive).performClick();
                ok("否决原因必须填写");
                ((EditText) v.headerView.findViewById(R.id.etText)).setText("客户太少");
                reason.findViewById(R.id.btnPositive).performClick();
            }
            ok("审批成功");
            assertEquals(View.GONE, v.approveButton.getVisibility());
        }
        assertEquals(4, served(721).getInt("state"));
        assertEquals(2, served(722).getInt("state"));
        assertEquals("客户太少", served(722).getString("yDny"));
    }

    /** Replaces the session's token, as when the server has let it expire. */
    private static void token(String token) throws Exception {
        Field field = AccountManager.class.getDeclaredField("token");
        field.setAccessible(true);
        field.set(AccountManager.getInstance(), token);
    }

    @Test
    public void anApprovalAnsweredWithAnExpiredTokenLogsOutAndLeavesThePlanUnreviewed() throws Exception {
        plan(723, day(1, 16), 1, 0, 5001);
        HomeActivity home = Session.logIn("lisi", "ls123456");
        VisitPlanViewActivity v = view(new Intent(home, VisitPlanViewActivity.class).putExtra("visitPlanId", 723L).putExtra("forVisiting", false));
        token("expired");
        v.approveButton.performClick();
        assertEquals(SplashActivity.class.getName(), Drive.nextStartedActivity(20000).getComponent().getClassName());
        assertEquals(1, served(723).getInt("state"));
    }

    @Test
    public void todaysRoutePlanCustomerOpensAVisit() throws Exception {
        Calendar today = Calendar.getInstance();
        int weekday = today.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : today.get(Calendar.DAY_OF_WEEK) - 1;
        long start = day(0, today.get(Calendar.DAY_OF_MONTH)) - 7L * 24 * 3600 * 1000;
        StandIn.put("routeplan", "{\"id\":31,\"name\":\"文三路线\",\"stdy\":" + start + ",\"repwks\":1,\"lastMT\":" + start
                + ",\"disabled\":false,\"data\":[{\"id\":311,\"wdy\":\"1-" + weekday + "\",\"cstId\":5001,\"cmt\":\"补货\"},"
                + "{\"id\":312,\"wdy\":\"1-" + (weekday % 7 + 1) + "\",\"cstId\":5002}]}");
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        Customer4RoutePlanActivity route = Robolectric.buildActivity(Customer4RoutePlanActivity.class,
                new Intent(home, Customer4RoutePlanActivity.class)).setup().get();
        ListView list = (ListView) route.findViewById(R.id.lvCustomers);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("联华超市(文三路店)", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("补货", ((TextView) row.findViewById(R.id.tvComment)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent visit = Drive.nextStartedActivity(10000);
        assertEquals(VisitActivity.class.getName(), visit.getComponent().getClassName());
        assertEquals(5001L, visit.getLongExtra("customerId", 0));
        assertEquals(false, visit.getBooleanExtra("viewOnly", true));
    }
}
