package com.zalronix.remotemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.TreeSet;

/** Expense requests, their approval and the report of the real spend. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseTest {
    private static final long DAY = 24L * 3600L * 1000L;

    @Before
    public void standIn() throws Exception {
        StandIn.start();
        StandIn.reset();
    }

    /** Puts an expense of creator in the given state on the stand-in. */
    private static void expense(long id, long creator, String title, int state) throws Exception {
        long created = System.currentTimeMillis() - DAY;
        StandIn.put("expense", "{\"id\":" + id + ",\"creator\":" + creator + ",\"expnsTitle\":\"" + title
                + "\",\"expnsBudget\":200,\"expnsExp\":0,\"crTm\":" + created + ",\"lastMT\":" + created
                + ",\"state\":" + state + "}");
    }

    private static JSONObject served(long id) throws Exception {
        JSONArray rows = new JSONArray(StandIn.dump("expense"));
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getLong("id") == id) {
                return rows.getJSONObject(i);
            }
        }
        throw new AssertionError("no expense " + id);
    }

    private static void ok(String text) {
        Drive.dialog(text).findViewById(R.id.btnPositive).performClick();
    }

    /** The view screen as a tap on a list row opens it. */
    private static ExpenseViewActivity view(HomeActivity home, long id) {
        Intent intent = new Intent(home, ExpenseViewActivity.class).putExtra("expenseId", id);
        ExpenseViewActivity v = Robolectric.buildActivity(ExpenseViewActivity.class, intent).setup().get();
        Drive.until(() -> v.loadDialog == null, 10000);
        return v;
    }

    private static ExpenseEditActivity edit(Intent intent) {
        assertEquals(ExpenseEditActivity.class.getName(), intent.getComponent().getClassName());
        ExpenseEditActivity e = Robolectric.buildActivity(ExpenseEditActivity.class, intent).setup().get();
        Drive.until(() -> e.loadDialog == null && e.expense != null, 10000);
        return e;
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void requestIsHeldToReviewAndNeedsNameAndBudget() throws Exception {
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        ExpenseListActivity list = Robolectric.buildActivity(ExpenseListActivity.class,
                new Intent(home, ExpenseListActivity.class)).setup().get();
        list.findViewById(R.id.ivAdd).performClick();
        ExpenseEditActivity add = edit(Drive.nextStartedActivity(5000));
        View screen = add.getWindow().getDecorView();

        add.findViewById(R.id.btnSubmit).performClick();
        ok("请先填写费用名称");
        type(screen, R.id.etTitle, "客户招待");
        add.findViewById(R.id.btnSubmit).performClick();
        ok("请先填写预算");
        type(screen, R.id.etBudget, "350.5");
        type(screen, R.id.etAddress, "楼外楼");
        add.findViewById(R.id.btnSubmit).performClick();
        ok("提交成功");

        assertTrue(add.isFinishing());
        JSONObject stored = new JSONArray(StandIn.dump("expense")).getJSONObject(0);
        assertEquals("客户招待", stored.getString("expnsTitle"));
        assertEquals(350.5, stored.getDouble("expnsBudget"), 0.001);
        assertEquals("楼外楼", stored.getString("address"));
        assertEquals(1002, stored.getLong("creator"));
        assertEquals(0, stored.getInt("state"));
    }

    @Test
    public void managerApprovesOneAndDeniesOneAndTheRequesterSeesBothAfterSync() throws Exception {
        expense(801, 1002, "门店促销物料", 0);
        expense(802, 1002, "客户礼品", 0);
        HomeActivity manager = Session.logIn("lisi", "ls123456");

        ExpenseViewActivity first = view(manager, 801);
        assertEquals(View.VISIBLE, first.approveButton.getVisibility());
        first.approveButton.performClick();
        ok("审批成功");
        assertEquals(View.GONE, first.approveButton.getVisibility());

        ExpenseViewActivity second = view(manager, 802);
        second.denyButton.performClick();
        Dialog reason = Drive.dialog("请描述驳回原因");
        reason.findViewById(R.id.btnPositive).performClick();
        ok("驳回原因必须填写");
        type(reason.getWindow().getDecorView(), R.id.etText, "预算过高");
        reason.findViewById(R.id.btnPositive).performClick();
        ok("已驳回");

        assertEquals(1, served(801).getInt("state"));
        assertEquals(2, served(802).getInt("state"));
        assertEquals("预算过高", served(802).getString("yDny"));

        HomeActivity requester = Session.logIn("zhangsan", "zs123456");
        assertEquals("已确认", view(requester, 801).stateText.getText().toString());
        assertEquals("已驳回", view(requester, 802).stateText.getText().toString());
    }

    @Test
    public void approvedExpenseIsReportedWithAmountTimeAndPlace() throws Exception {
        expense(803, 1002, "拜访交通费", 1);
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        here.setAccuracy(20f);
        here.setAddress("杭州市西湖区文三路1号");
        AMapLocationClient.setTestLocation(here);

        ExpenseViewActivity v = view(home, 803);
        assertEquals(View.VISIBLE, v.reportImage.getVisibility());
        v.reportImage.performClick();
        ExpenseEditActivity report = edit(Drive.nextStartedActivity(5000));
        type(report.getWindow().getDecorView(), R.id.etExpenditure, "188");
        type(report.getWindow().getDecorView(), R.id.etReportComment, "往返出租车");
        report.expenditureTimeText.performClick();
        ok("选择日期");
        ok("选择时间");
        report.reportAddressText.performClick();
        Drive.until(() -> "杭州市西湖区文三路1号".equals(report.reportAddressText.getText().toString()), 10000);
        report.findViewById(R.id.btnSubmit).performClick();
        ok("提交成功");

        JSONObject stored = served(803);
        assertEquals(3, stored.getInt("state"));
        assertEquals(188, stored.getDouble("expnsExp"), 0.001);
        assertEquals("往返出租车", stored.getString("expnsRComm"));
        assertEquals("杭州市西湖区文三路1号", stored.getString("expnsRAddr"));
        assertEquals(30.2741, stored.getDouble("latitude"), 0.0001);
        java.util.Calendar spent = java.util.Calendar.getInstance();
        spent.setTimeInMillis(stored.getLong("expnsExpTime"));
        assertEquals(12, spent.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(30, spent.get(java.util.Calendar.MINUTE));
    }

    /** Titles in the list once the user picks users in the selector and a state in the spinner. */
    private static String listed(ExpenseListActivity list) {
        TreeSet<String> titles = new TreeSet<>();
        for (ExpenseListItem item : list.expenses) {
            titles.add(item.expense.getTitle());
        }
        return titles.toString();
    }

    @Test
    public void managerListsBySubordinateByHimselfAndByState() throws Exception {
        expense(804, 1002, "张三待审", 0);
        expense(805, 1002, "张三已确认", 1);
        expense(806, 1001, "李四待审", 0);
        HomeActivity manager = Session.logIn("lisi", "ls123456");
        ExpenseListActivity list = Robolectric.buildActivity(ExpenseListActivity.class,
                new Intent(manager, ExpenseListActivity.class)).setup().get();

        Drive.toggleUsers(list, "张三");
        Drive.until(() -> "[张三已确认, 张三待审]".equals(listed(list)), 10000);
        ((android.widget.Spinner) list.findViewById(R.id.spSelState)).setSelection(1);
        Drive.until(() -> "[张三待审]".equals(listed(list)), 10000);
        Drive.toggleUsers(list, "张三", "李四");
        Drive.until(() -> "[李四待审]".equals(listed(list)), 10000);
    }
}
