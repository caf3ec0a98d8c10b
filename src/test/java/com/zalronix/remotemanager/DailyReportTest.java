package com.zalronix.remotemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import com.zalronix.remotemanager.common.offlinedb.DailyReportTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.TreeSet;

/** Writing and reading daily reports and commenting on them. */
@RunWith(RobolectricTestRunner.class)
public class DailyReportTest {

    @Before
    public void standIn() throws Exception {
        StandIn.start();
        StandIn.reset();
    }

    /** Puts a daily report of zhangsan (1002) on the stand-in; readTime 0 is unread. */
    private static void report(long id, String title, String content, long readTime) throws Exception {
        StandIn.put("dailyreport", "{\"id\":" + id + ",\"crTm\":" + System.currentTimeMillis() + ",\"sbj\":\"" + title
                + "\",\"cnt\":\"" + content + "\",\"senderId\":1002,\"rdTm\":" + readTime + "}");
    }

    private static JSONObject served(String table, long id) {
        try {
            JSONArray rows = new JSONArray(StandIn.dump(table));
            for (int i = 0; i < rows.length(); i++) {
                if (rows.getJSONObject(i).getLong("id") == id) {
                    return rows.getJSONObject(i);
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static DailyReportActivity detail(Activity from, long id) {
        return open(DailyReportActivity.class, new Intent(from, DailyReportActivity.class)
                .putExtra(DailyReportActivity.ID_EXTRA, id));
    }

    private static void toast(String text) {
        Drive.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 30000);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static DailyReportListActivity myList(Activity home) {
        return open(DailyReportListActivity.class, new Intent(home, DailyReportListActivity.class));
    }

    @Test
    public void reportIsRefusedEmptySavedAsDraftThenSubmitted() throws Exception {
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        DailyReportListActivity list = myList(home);
        list.findViewById(R.id.ivAdd).performClick();
        DailyReportEditActivity edit = open(DailyReportEditActivity.class, Drive.nextStartedActivity(5000));
        long id = edit.report.getId();
        edit.findViewById(R.id.btnSubmit).performClick();
        toast("请先输入日报内容再提交");

        type(edit, R.id.etContent, "拜访联华超市，补货纯净水20箱");
        edit.onBackPressed();
        Drive.dialog("工作日报未提交，是否现在提交？").findViewById(R.id.btnNegative).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(null, served("dailyreport", id));

        list.findViewById(R.id.ivAdd).performClick();
        DailyReportEditActivity draft = open(DailyReportEditActivity.class, Drive.nextStartedActivity(5000));
        assertEquals(id, draft.report.getId());
        assertEquals("拜访联华超市，补货纯净水20箱", draft.contentInput.getText().toString());
        draft.findViewById(R.id.btnSubmit).performClick();
        toast("更新成功");
        assertEquals(DailyReportActivity.class.getName(), Drive.nextStartedActivity(5000).getComponent().getClassName());
        JSONObject stored = served("dailyreport", id);
        assertEquals("拜访联华超市，补货纯净水20箱", stored.getString("cnt"));
        assertEquals(1002, stored.getLong("senderId"));
    }

    @Test
    public void myReportOfTodayIsEditedThenDeleted() throws Exception {
        report(9101, "张三 今日工作日报", "上午拜访两家门店", 0);
        HomeActivity home = Session.logIn("zhangsan", "zs123456");

        DailyReportActivity shown = detail(home, 9101);
        View edit = shown.findViewById(R.id.ivEdit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        DailyReportEditActivity editor = open(DailyReportEditActivity.class, Drive.nextStartedActivity(5000));
        type(editor, R.id.etContent, "上午拜访两家门店，下午整理订单");
        editor.findViewById(R.id.btnSubmit).performClick();
        toast("更新成功");
        assertEquals("上午拜访两家门店，下午整理订单", served("dailyreport", 9101).getString("cnt"));

        DailyReportActivity updated = open(DailyReportActivity.class, Drive.nextStartedActivity(5000));
        updated.findViewById(R.id.ivEdit).performClick();
        editor = open(DailyReportEditActivity.class, Drive.nextStartedActivity(5000));
        editor.findViewById(R.id.ivDelete).performClick();
        toast("删除成功");
        assertTrue(served("dailyreport", 9101).getBoolean("disabled"));
        assertTrue(editor.isFinishing());
    }

    /** Taps the list row that shows title and returns the screen it opens. */
    private static DailyReportActivity tap(DailyReportListActivity list, String title) {
        ListView rows = (ListView) list.findViewById(R.id.lvReports);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (title.equals(((TextView) row.findViewById(R.id.tvName)).getText().toString())) {
                row.performClick();
                return open(DailyReportActivity.class, Drive.nextStartedActivity(5000));
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Picks the named users on the subordinates tab and opens the batch view of their reports. */
    private static DailyReportListActivity batchView(Activity home, String... names) {
        DailyReportListActivity list = myList(home);
        list.findViewById(R.id.tvTabSubordinates).performClick();
        TextView selected = (TextView) list.findViewById(R.id.tvSelUser);
        // a lone user is selected already and cannot be changed
        if (selected.isEnabled()) {
            Drive.toggleUsers(list, names);
        }
        assertEquals(String.join(", ", names), selected.getText().toString());
        list.findViewById(R.id.query).performClick();
        DailyReportListActivity batch = open(DailyReportListActivity.class, Drive.nextStartedActivity(5000));
        Drive.until(() -> batch.loadThread == null, 30000);
        return batch;
    }

    @Test
    public void managerReadsAndCommentsAndTheAuthorSeesTheNewComment() throws Exception {
        report(9102, "张三 1月2日工作日报", "走访新客户三家", 0);
        HomeActivity manager = Session.logIn("lisi", "ls123456");
        DailyReportActivity read = tap(batchView(manager, "张三"), "张三 1月2日工作日报");
        Drive.until(() -> served("dailyreport", 9102).optLong("rdTm") > 0, 10000);
        type(read, R.id.etContent, "新客户要尽快报价");
        read.findViewById(R.id.btnSend).performClick();
        toast("发送成功");
        JSONObject comment = new JSONArray(StandIn.dump("comment")).getJSONObject(0);
        assertEquals("新客户要尽快报价", comment.getString("cnt"));
        assertEquals(9102, comment.getLong("attEnt"));

        HomeActivity author = Session.logIn("zhangsan", "zs123456");
        NewCommentsActivity comments = open(NewCommentsActivity.class, new Intent(author, NewCommentsActivity.class));
        Drive.until(() -> comments.unreadComments.size() == 1, 10000);
        assertEquals("新客户要尽快报价", comments.unreadComments.get(0).getContent());
        assertEquals("李四", comments.unreadComments.get(0).getCreatorName());
    }

    private static String titles(DailyReportListActivity list) {
        TreeSet<String> out = new TreeSet<>();
        for (DailyReportTable r : list.reports) {
            out.add(r.getTitle());
        }
        return out.toString();
    }

    private static void filter(DailyReportListActivity list, int choice) {
        list.findViewById(R.id.ivFilter).performClick();
        ListView options = (ListView) Drive.dialog("筛选日报").findViewById(R.id.lvOptions);
        options.performItemClick(options.getAdapter().getView(choice, null, options), choice, choice);
    }

    /** The filter is on the batch view, which the subordinates tab opens for a reader of others' reports. */
    @Test
    public void batchViewOfReportsIsFilteredByAllUnreadAndRead() throws Exception {
        report(9103, "已读日报", "周一", System.currentTimeMillis());
        report(9104, "未读日报", "周二", 0);
        HomeActivity home = Session.logIn("lisi", "ls123456");
        DailyReportListActivity mine = batchView(home, "张三");
        // the seed holds an unread report of 1 January too
        assertEquals("[1月1日工作日报, 已读日报, 未读日报]", titles(mine));
        filter(mine, 1);
        assertEquals("[1月1日工作日报, 未读日报]", titles(mine));
        filter(mine, 2);
        assertEquals("[已读日报]", titles(mine));
        filter(mine, 0);
        assertEquals("[1月1日工作日报, 已读日报, 未读日报]", titles(mine));
    }
}
