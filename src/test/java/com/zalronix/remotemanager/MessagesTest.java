package com.zalronix.remotemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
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
import com.zalronix.remotemanager.common.offlinedb.NoticeTable;
import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.Logger;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.OfflineDbHelper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

/** Notices, messages and what arrives by push. The seed notice goes from lisi to zhangsan. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void standIn() throws Exception {
        StandIn.start();
        StandIn.reset();
    }

    /** The notice of that id as the stand-in holds it, null while it cannot be read. */
    private static JSONObject notice(long id) {
        try {
            JSONArray rows = new JSONArray(StandIn.dump("notice"));
            for (int i = 0; i < rows.length(); i++) {
                if (rows.getJSONObject(i).getLong("id") == id) {
                    return rows.getJSONObject(i);
                }
            }
        } catch (Exception e) {
            // not readable yet
        }
        return null;
    }

    /** Keys of the stand-in's stored objects starting with prefix (none while it cannot be read). */
    private static int objects(String prefix) {
        try {
            URL url = new URL("http://" + System.getProperty("standin.bind", "127.0.0.1") + "/__standin/objects?prefix=" + prefix);
            try (InputStream in = url.openStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return new JSONArray(s.useDelimiter("\\A").next()).length();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /** The message list as the home tile opens it, with its first page shown. */
    private static MessageListActivity messages(Intent intent, int count) {
        assertEquals(MessageListActivity.class.getName(), intent.getComponent().getClassName());
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        Drive.until(() -> !list.loading && list.adapter.getCount() == count, 20000);
        return list;
    }

    /** A push as the push service hands it to the app. */
    private static void push(String message) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE")
                .setPackage(app.getPackageName()).putExtra("message_string", message));
    }

    private static String toast(String text) {
        Drive.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 20000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Ticks or unticks the only receiver in the picker and confirms. */
    private static void toggleReceivers(MessageNewActivity compose) {
        compose.receiversView.performClick();
        Drive.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog pick = ShadowDialog.getLatestDialog();
        ListView names = (ListView) pick.findViewById(R.id.lvOptions);
        Drive.until(() -> names.getChildCount() == 2, 5000);
        for (int i = 0; i < names.getChildCount(); i++) {
            names.performItemClick(names.getChildAt(i), i, i);
        }
        pick.findViewById(R.id.btnPositive).performClick();
    }

    @Test
    public void readingANoticeMarksItReadOnTheStandInAndDropsTheHomeCount() throws Exception {
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        Drive.until(() -> "通知(1)".equals(home.sectionOne.label.getText().toString()), 10000);
        home.sectionOne.icon.performClick();
        MessageListActivity list = messages(Drive.nextStartedActivity(5000), 1);
        ListView rows = (ListView) list.findViewById(R.id.messageList);
        Drive.until(() -> rows.getChildCount() > 1, 5000);
        rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));

        Intent opened = Drive.nextStartedActivity(5000);
        MessageInfoActivity info = Robolectric.buildActivity(MessageInfoActivity.class, opened).setup().get();
        assertEquals("关于一月份销售目标的通知", ((TextView) info.findViewById(R.id.message_info_title)).getText().toString());
        assertEquals("李四", ((TextView) info.findViewById(R.id.message_info_sender)).getText().toString());
        Drive.until(() -> notice(1) != null && notice(1).optJSONArray("rcvrs").optJSONObject(0).optLong("rdTm") > 0, 10000);
        new Thread(new ReloadHomeTask(home)).start();
        Drive.until(() -> "通知".equals(home.sectionOne.label.getText().toString()), 10000);
    }

    @Test
    public void forwardingANoticeNeedsReceiversTitleAndContent() throws Exception {
        HomeActivity home = Session.logIn("lisi", "ls123456");
        MessageNewActivity compose = Robolectric.buildActivity(MessageNewActivity.class,
                new Intent(home, MessageNewActivity.class).putExtra("id", 1L)).setup().get();
        assertEquals("转发：关于一月份销售目标的通知", compose.titleInput.getText().toString());
        assertEquals("张三, 赵六", compose.receiversView.getText().toString());

        toggleReceivers(compose);
        assertEquals("", compose.receiversView.getText().toString());
        compose.findViewById(R.id.btnSend).performClick();
        toast("接收者不能为空");

        toggleReceivers(compose);
        compose.titleInput.setText("");
        compose.findViewById(R.id.btnSend).performClick();
        toast("标题和内容不能为空");

        compose.titleInput.setText("转发：一月目标");
        compose.findViewById(R.id.btnSend).performClick();
        toast("发送成功");
        assertTrue(compose.isFinishing());
        JSONObject sent = notice(2);
        assertEquals("转发：一月目标", sent.getString("sbj"));
        assertEquals(1001, sent.getLong("senderId"));
        assertEquals(1, sent.getLong("forwardFrom"));
        assertEquals(1002, sent.getJSONArray("rcvrs").getJSONObject(0).getLong("id"));
    }

    @Test
    public void aDataUpdatedPushFlagsNotifiesAndOpeningItRefreshes() throws Exception {
        HomeActivity home = Session.logIn("zhangsan", "zs123456");
        long now = System.currentTimeMillis();
        StandIn.put("taskassignment", "{\"id\":7601,\"creator\":1001,\"creatorNm\":\"李四\",\"priority\":8,\"deadline\":"
                + (now + 86400000L) + ",\"assignee\":1002,\"assigneeNm\":\"张三\",\"sbj\":\"新品铺货\",\"cnt\":\"本周完成\","
                + "\"assgneRdTm\":0,\"assgnrRdTm\":0,\"state\":0,\"disabled\":false}");
        push("{\"pushMsgType\":1,\"pushMsgTblNm\":\"TaskAssignmentTable\",\"aps\":{\"alert\":\"新任务\"}}");
        Drive.until(() -> MainApplication.getPrefs().getString("pushNotifiedTables2Update", "").contains("\"TaskAssignmentTable\":true"), 5000);
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("新任务", shadowOf(posted).getContentTitle().toString());

        home.sectionFour.icon.performClick();
        TaskAssignmentListActivity tasks = Robolectric.buildActivity(TaskAssignmentListActivity.class,
                Drive.nextStartedActivity(5000)).setup().get();
        Drive.until(() -> tasks.assignments != null && tasks.loadingDialog == null, 30000);
        assertEquals("新品铺货", tasks.assignments.get(0).getTitle());
        assertTrue(!MainApplication.getPrefs().contains("pushNotifiedTables2Update"));

        StandIn.put("notice", "{\"id\":2,\"sendTime\":" + now + ",\"sbj\":\"周会改期\",\"cnt\":\"周会改到周五下午。\","
                + "\"forwardable\":false,\"senderId\":1001,\"rcvrs\":[{\"id\":1002,\"rdTm\":0}]}");
        push("{\"pushMsgType\":1,\"pushMsgTblNm\":\"NoticeTable\",\"aps\":{\"alert\":\"周会改期\"}}");
        Drive.until(() -> shadowOf(notifications).getAllNotifications().size() == 1
                && "周会改期".equals(shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle().toString()), 5000);
        Intent tapped = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Robolectric.buildActivity(ResumeActivity.class, tapped).setup();
        MessageListActivity list = messages(Drive.nextStartedActivity(5000), 2);
        assertEquals("周会改期", ((NoticeTable) list.adapter.getItem(0)).getTitle());
    }

    @Test
    public void commandPushesReportTheLocationReuploadAPhotoAndSendABugReport() throws Exception {
        Session.logIn("zhangsan", "zs123456");
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(30.2789);
        here.setLongitude(120.1362);
        here.setAccuracy(15f);
        AMapLocationClient.setTestLocation(here);
        push("{\"pushMsgType\":1300,\"requestId\":88}");
        Drive.until(() -> {
            try {
                return StandIn.dump("positiononinspection").contains("\"requestId\":\"88\"");
            } catch (Exception e) {
                return false;
            }
        }, 30000);

        new File(OfflineDbHelper.getAccessoryImagesDir()).mkdirs();
        Files.write(new File(OfflineDbHelper.getAccessoryImagesDir(), "p-9201").toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 3, 4});
        push("{\"pushMsgType\":1000,\"photosRqd\":\"p-9201\"}");
        Drive.until(() -> objects("photo/enterprise/p-9201") == 1, 30000);

        push("{\"pushMsgType\":1100,\"accnt\":\"zhangsan\",\"usrId\":\"zhangsan\"}");
        Drive.until(() -> objects("report/enterprise/bug_report_zhangsan_") == 1, 60000);

        // the alive test is answered in the action log, which the bug report carries
        push("{\"pushMsgType\":1400,\"requestId\":99}");
        Logger actions = LoggerManager.getInstance().getActionLogger();
        Drive.until(() -> {
            actions.flush();
            try {
                return new String(Files.readAllBytes(new File(actions.getLogFilePath()).toPath()), "UTF-8")
                        .contains("push alive, requestId=99");
            } catch (Exception e) {
                return false;
            }
        }, 10000);
    }
}
