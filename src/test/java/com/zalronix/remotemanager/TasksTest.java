package com.zalronix.remotemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.zalronix.remotemanager.common.TaskAssignmentPriorityEnum;
import com.zalronix.remotemanager.common.TaskAssignmentResultEnum;
import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Task assignments, against the stand-in. lisi (1001) manages zhangsan (1002). */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    private static final long DAY = 24L * 3600L * 1000L;

    @Before
    public void standIn() throws Exception {
        StandIn.start();
        StandIn.reset();
    }

    /** Puts a task on the stand-in as its poll serves it; state 2 comes answered as finished. */
    private static void task(long id, long creator, long assignee, String title, int state) throws Exception {
        long now = System.currentTimeMillis();
        StandIn.put("taskassignment", "{\"id\":" + id + ",\"creator\":" + creator + ",\"creatorNm\":\"" + name(creator)
                + "\",\"priority\":8,\"deadline\":" + (now + DAY) + ",\"assignee\":" + assignee + ",\"assigneeNm\":\""
                + name(assignee) + "\",\"sbj\":\"" + title + "\",\"cnt\":\"详见附件\",\"assgneRdTm\":" + (state > 0 ? now : 0)
                + ",\"assgnrRdTm\":0,\"state\":" + state + (state == 2 ? ",\"result\":1,\"summary\":\"已办结\"" : "")
                + ",\"disabled\":false}");
    }

    private static String name(long user) {
        return user == 1001 ? "李四" : "张三";
    }

    private static JSONObject served(long id) throws Exception {
        JSONArray rows = new JSONArray(StandIn.dump("taskassignment"));
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getLong("id") == id) {
                return rows.getJSONObject(i);
            }
        }
        throw new AssertionError("no task " + id);
    }

    /** A number of the task as the stand-in holds it, -1 while it cannot be read. */
    private static long servedLong(long id, String key) {
        try {
            return served(id).getLong(key);
        } catch (Exception e) {
            return -1;
        }
    }

    private static void ok(String text) {
        Drive.dialog(text).findViewById(R.id.btnPositive).performClick();
    }

    /** The task list as the home tile opens it, loaded. */
    private static TaskAssignmentListActivity list(HomeActivity home) {
        home.sectionFour.icon.performClick();
        TaskAssignmentListActivity list = Robolectric.buildActivity(TaskAssignmentListActivity.class,
                Drive.nextStartedActivity(5000)).setup().get();
        Drive.until(() -> list.assignments != null && list.loadingDialog == null, 30000);
        return list;
    }

    private static List<String> titles(TaskAssignmentListActivity list) {
        List<String> titles = new ArrayList<>();
        for (TaskAssignmentTable t : list.assignments) {
            titles.add(t.getTitle());
        }
        return titles;
    }

    /** Taps the row of the task with that title; returns the screen it opens. */
    private static Intent tap(TaskAssignmentListActivity list, String title) {
        ListView rows = list.listView;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.getTag() instanceof TaskAssignmentTable && title.equals(((TaskAssignmentTable) row.getTag()).getTitle())) {
                row.performClick();
                return Drive.nextStartedActivity(5000);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void submit(TaskAssignmentAddActivity add) {
        add.findViewById(R.id.btnSubmit).performClick();
        ok("提交之后不可更改，请确保您的输入正确。是否现在提交？");
    }

    /** The texts of a view and the views in it. */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts.append(text(((android.view.ViewGroup) view).getChildAt(i))).append(' ');
        }
        return texts.toString();
    }

    @Test
    public void managerAssignsATaskAndEmptyAssigneeTitleOrContentIsRefused() throws Exception {
        // a second salesman under lisi, so that the assignee has to be chosen
        StandIn.put("user", "{\"id\":1003,\"name\":\"王五\",\"accnt\":\"wangwu\",\"ownerOrgId\":2,\"baseOrgId\":2}");
        StandIn.put("roleinorganization", "{\"id\":3,\"usrId\":1003,\"roleId\":1,\"orgId\":2}");
        HomeActivity home = Session.logIn("lisi", "ls123456");
        TaskAssignmentListActivity list = list(home);
        assertEquals(View.VISIBLE, list.addButton.getVisibility());
        list.addButton.performClick();
        TaskAssignmentAddActivity add = Robolectric.buildActivity(TaskAssignmentAddActivity.class,
                Drive.nextStartedActivity(5000)).setup().get();
        Drive.until(() -> add.task != null && add.loadingDialog == null, 10000);

        submit(add);
        ok("请选择交办人，即交给谁来办理");
        add.userSelector.findViewById(R.id.tvSelUser).performClick();
        Dialog users = Drive.dialog("选择用户");
        ListView options = (ListView) users.findViewById(R.id.lvOptions);
        Drive.until(() -> options.getChildCount() == 3, 5000);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (text(options.getChildAt(i)).contains("张三")) {
                options.performItemClick(options.getChildAt(i), i, i);
            }
        }
        users.findViewById(R.id.btnPositive).performClick();
        submit(add);
        ok("请填写任务名称");
        add.titleEdit.setText("拜访西湖区新客户");
        submit(add);
        ok("请填写任务内容");
        add.contentEdit.setText("本周内完成三家新客户的首次拜访。");
        add.prioritySpinner.setSelection(2);
        Drive.until(() -> add.task.getPriority() == TaskAssignmentPriorityEnum.HIGH, 5000);
        submit(add);
        ok("提交成功");

        assertTrue(add.isFinishing());
        JSONObject stored = served(add.task.getId());
        assertEquals(1001, stored.getLong("creator"));
        assertEquals(1002, stored.getLong("assignee"));
        assertEquals("拜访西湖区新客户", stored.getString("sbj"));
        assertEquals("本周内完成三家新客户的首次拜访。", stored.getString("cnt"));
        assertEquals(16, stored.getInt("priority"));
        assertEquals(add.task.getDeadline(), stored.getLong("deadline"));
        assertEquals(0, stored.getInt("state"));
    }

    @Test
    public void assigneeSeesTheCountReadsTheTaskAndAnswersWithResultTextAndPhoto() throws Exception {
        task(7101, 1001, 1002, "整理库存报表", 0);
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        Drive.until(() -> "任务交办(1)".equals(home.sectionFour.label.getText().toString()), 10000);
        TaskAssignmentListActivity list = list(home);
        Intent opened = tap(list, "整理库存报表");
        assertEquals(TaskAssignmentFeedbackActivity.class.getName(), opened.getComponent().getClassName());
        TaskAssignmentFeedbackActivity feedback = Robolectric.buildActivity(TaskAssignmentFeedbackActivity.class, opened)
                .setup().get();
        Drive.until(() -> feedback.assignmentTable != null && feedback.loadingDialog == null, 10000);
        assertEquals("李四", feedback.assignorView.getText().toString());
        Drive.until(() -> servedLong(7101, "assgneRdTm") > 0, 10000);
        assertEquals(1, served(7101).getInt("state"));

        feedback.resultSpinner.setSelection(1);
        Drive.until(() -> feedback.assignmentTable.getExecutionResult() == TaskAssignmentResultEnum.FINISHED, 5000);
        feedback.summaryEdit.setText("报表已整理并发送。");
        feedback.photoField.findViewById(R.id.sivTakePhoto).performClick();
        // the system camera, or the app's own camera when that cannot be started
        Intent camera = Drive.nextStartedActivity(10000);
        Uri file = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(file != null ? file.getPath() : camera.getStringExtra("photoPath"))) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(feedback).receiveResult(camera, Activity.RESULT_OK, null);
        Drive.until(() -> feedback.photoField.getPhotos().size() == 1, 20000);
        feedback.findViewById(R.id.btnSubmit).performClick();
        ok("是否现在提交照片？");

        JSONObject answered = served(7101);
        assertEquals(2, answered.getInt("state"));
        assertEquals(1, answered.getInt("result"));
        assertEquals("报表已整理并发送。", answered.getString("summary"));
        String uuid = feedback.photoField.getPhotos().get(0).getUuid();
        assertEquals(uuid, answered.getJSONArray("photos").getJSONObject(0).getJSONObject("photo").getString("uuid"));
        Drive.until(() -> StandIn.committed(uuid), 30000);
    }

    @Test
    public void assignorSeesTheAnswerAndRevokesAnOpenTask() throws Exception {
        task(7201, 1001, 1002, "月底盘点", 0);
        task(7202, 1001, 1002, "回访老客户", 2);
        HomeActivity home = Session.logIn("lisi", "ls123456");
        TaskAssignmentListActivity list = list(home);

        TaskAssignmentActivity done = Robolectric.buildActivity(TaskAssignmentActivity.class, tap(list, "回访老客户"))
                .setup().get();
        Drive.until(() -> done.task != null && done.loadingDialog == null, 10000);
        assertEquals("已办结", done.summaryEdit.getText().toString());
        assertEquals(View.GONE, done.deleteView.getVisibility());
        Drive.until(() -> servedLong(7202, "assgnrRdTm") > 0, 10000);

        TaskAssignmentActivity open = Robolectric.buildActivity(TaskAssignmentActivity.class, tap(list, "月底盘点"))
                .setup().get();
        Drive.until(() -> open.task != null && open.loadingDialog == null, 10000);
        open.deleteView.performClick();
        ok("确定要撤销该任务？");
        ok("删除成功");
        assertTrue(served(7201).getBoolean("disabled"));
    }

    @Test
    public void aTaskRevokedMeanwhileRefusesTheAnswer() throws Exception {
        task(7301, 1001, 1002, "提交周报", 0);
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        TaskAssignmentListActivity list = list(home);
        StandIn.put("taskassignment", served(7301).put("disabled", true).toString());
        TaskAssignmentFeedbackActivity feedback = Robolectric.buildActivity(TaskAssignmentFeedbackActivity.class,
                tap(list, "提交周报")).setup().get();
        Drive.until(() -> feedback.assignmentTable != null && feedback.loadingDialog == null, 10000);
        feedback.summaryEdit.setText("已提交");
        feedback.findViewById(R.id.btnSubmit).performClick();
        ok("该任务已经撤销。请通过 设置->同步数据 更新。");
        assertEquals(0, served(7301).getInt("state"));
    }

    @Test
    public void listShowsTasksToMeAndByMeByState() throws Exception {
        task(7401, 1001, 1002, "任务1", 0);
        task(7402, 1002, 1001, "任务2", 0);
        task(7403, 1001, 1002, "任务3", 2);
        HomeActivity home = Session.logIn("lisi", "ls123456");
        TaskAssignmentListActivity list = list(home);
        assertEquals("[任务1, 任务2, 任务3]", sorted(titles(list)));

        list.typeSpinner.setSelection(0);
        Drive.until(() -> "[任务2]".equals(sorted(titles(list))) && list.loadingDialog == null, 10000);
        list.typeSpinner.setSelection(1);
        Drive.until(() -> "[任务1, 任务3]".equals(sorted(titles(list))) && list.loadingDialog == null, 10000);
        ((com.zalronix.remotemanager.view.SpinnerDialog) list.findViewById(R.id.spSelState)).setSelection(3);
        Drive.until(() -> "[任务3]".equals(sorted(titles(list))) && list.loadingDialog == null, 10000);
    }

    private static String sorted(List<String> titles) {
        List<String> copy = new ArrayList<>(titles);
        java.util.Collections.sort(copy);
        return copy.toString();
    }
}
