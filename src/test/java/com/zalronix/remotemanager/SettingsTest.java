package com.zalronix.remotemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.CustomerStateEnum;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.DailyReportTable;
import com.zalronix.remotemanager.common.offlinedb.NoticeTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.OfflineDbHelper;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The settings screen's jobs, from the login against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final long DAY = 24L * 3600L * 1000L;
    private HomeActivity home;

    @Before
    public void logIn() throws Exception {
        StandIn.start();
        StandIn.reset();
        home = Session.logIn("zhangsan", "zs123456");
    }

    /** The settings screen as the home screen's last tile opens it. */
    private SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class, new Intent(home, SettingActivity.class)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the app's message dialog with that text. */
    private static Dialog dialogSaying(String message) {
        Drive.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView tv = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.tvMessage);
            return tv != null && message.equals(tv.getText().toString());
        }, 60000);
        return ShadowDialog.getLatestDialog();
    }

    private static String toast(long timeoutMs) {
        Drive.until(() -> ShadowToast.getLatestToast() != null, timeoutMs);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void syncNowSendsThePendingReportAndPullsWhatTheStandInGotSinceLogin() throws Exception {
        DailyReportTable report = new DailyReportTable();
        report.setId(7001L);
        report.setCreator(home.getCurrentUser());
        report.setCreateTime(System.currentTimeMillis());
        report.setTitle("今日日报");
        report.setContent("拜访三家门店");
        report.setOperationType(OperationTypeEnum.ADD);
        home.getDatabaseHelper().getCachedDao(DailyReportTable.class).create(report);
        StandIn.put("customer", "{\"id\":5901,\"name\":\"新开便利店\",\"address\":\"杭州市西湖区教工路1号\",\"state\":0,"
                + "\"crTm\":" + System.currentTimeMillis() + "}");

        SettingActivity settings = openSettings();
        assertEquals("同步数据 (1条未提交)", text(settings, R.id.tvSyncData));
        settings.findViewById(R.id.tvSyncData).performClick();
        dialogSaying("同步数据完成");

        assertEquals("同步数据", text(settings, R.id.tvSyncData));
        assertTrue(StandIn.dump("dailyreport").contains("\"id\":7001"));
        CustomerTable customer = home.getDatabaseHelper().getCachedDao(CustomerTable.class).queryForId(5901L);
        assertEquals("新开便利店", customer.getName());
    }

    @Test
    public void uploadPhotosSendsTheUnsentPhotoAndTheStandInMarksItCommitted() throws Exception {
        StandIn.put("photo", "{\"id\":9101,\"uuid\":\"p-9101\",\"creator\":1002,\"crTm\":1,\"cmmttd\":false}");
        PhotoTable photo = new PhotoTable();
        photo.setId(9101L);
        photo.setUuid("p-9101");
        photo.setCreator(home.getCurrentUser());
        photo.setCreatedTime(System.currentTimeMillis());
        Dao<PhotoTable, Long> photos = home.getDatabaseHelper().getCachedDao(PhotoTable.class);
        photos.create(photo);
        new File(OfflineDbHelper.getAccessoryImagesDir()).mkdirs();
        Files.write(new File(OfflineDbHelper.getAccessoryImagesDir(), "p-9101").toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});

        SettingActivity settings = openSettings();
        assertEquals("上传照片 (1张未提交)", text(settings, R.id.tvUploadPhotos));
        settings.findViewById(R.id.tvUploadPhotos).performClick();
        dialogSaying("照片上传完成");

        assertEquals("上传照片", text(settings, R.id.tvUploadPhotos));
        assertTrue(photos.queryForId(9101L).getCommitted());
        assertTrue(StandIn.dump("photo").contains("\"cmmttd\":true"));
        assertEquals(1, new JSONArray(StandIn.objects("photo/enterprise/p-9101")).length());
    }

    @Test
    public void changedPasswordIsTheOnlyOneTheStandInAcceptsAtLogin() throws Exception {
        openSettings().findViewById(R.id.tvResetPwd).performClick();
        Intent reset = Drive.nextStartedActivity(5000);
        assertEquals(PasswordResetActivity.class.getName(), reset.getComponent().getClassName());
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        PasswordResetActivity activity = Robolectric.buildActivity(PasswordResetActivity.class, reset).setup().get();
        ((EditText) activity.findViewById(R.id.etNewPwd)).setText("newpass88");
        ((EditText) activity.findViewById(R.id.etConfirmPwd)).setText("newpass88");
        activity.findViewById(R.id.btnResetPwd).performClick();
        dialogSaying("密码修改成功，请重新登录。").findViewById(R.id.btnPositive).performClick();
        assertEquals(SplashActivity.class.getName(), Drive.nextStartedActivity(5000).getComponent().getClassName());

        ShadowToast.reset();
        LoginTest.logIn("zhangsan", "zs123456");
        assertEquals("密码错误，请检查输入是否正确", toast(20000));
        LoginTest.logIn("zhangsan", "newpass88");
        assertEquals(HomeActivity.class.getName(), Drive.nextStartedActivity(20000).getComponent().getClassName());
    }

    @Test
    public void checkUpdateSaysLatestUntilTheStandInServesANewerVersion() throws Exception {
        SettingActivity settings = openSettings();
        assertEquals("检查更新 (1.0.0-1)", text(settings, R.id.tvCheckApkUpdate));
        ShadowToast.reset();
        settings.findViewById(R.id.tvCheckApkUpdate).performClick();
        assertEquals("当前已是最新版本", toast(20000));

        StandIn.put("appversion", "{\"id\":2,\"type\":\"ANDROID\",\"apkSerial\":1,\"forAgency\":false,\"version\":\"1.1.0\","
                + "\"srvrApiVer\":\"1.0.0\",\"url\":\"https://app-update.example/download/android-1.1.0\",\"bildCd\":2}");
        settings.findViewById(R.id.tvCheckApkUpdate).performClick();
        dialogSaying("发现新版本，是否现在下载？").findViewById(R.id.btnPositive).performClick();
        Intent download = Drive.nextStartedActivity(5000);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://app-update.example/download/android-1.1.0", download.getDataString());
    }

    @Test
    public void bugReportZipOfLogsAndDatabaseArrivesAtTheStandIn() throws Exception {
        SettingActivity settings = openSettings();
        ShadowToast.reset();
        settings.findViewById(R.id.tvReportBug).performClick();
        dialogSaying("请在客服人员指导下使用此功能。\n确定报告错误？").findViewById(R.id.btnPositive).performClick();
        assertEquals("提交成功", toast(60000));

        JSONArray reports = new JSONArray(StandIn.objects("report/enterprise/bug_report_zhangsan_"));
        assertEquals(1, reports.length());
        TreeSet<String> entries = new TreeSet<>();
        URL zip = new URL("http://oss-cn-hangzhou.aliyuncs.com/example-" + reports.getString(0));
        try (ZipInputStream in = new ZipInputStream(zip.openStream())) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                entries.add(e.getName());
            }
        }
        assertEquals("[actions.log, errors.log, offline.db]", entries.toString());
    }

    @Test
    public void clearHistoryThenResetDataThenLogOutToTheLoginScreen() throws Exception {
        Dao<NoticeTable, Long> notices = home.getDatabaseHelper().getCachedDao(NoticeTable.class);
        long now = System.currentTimeMillis();
        for (long[] n : new long[][]{{8001L, now - 40 * DAY}, {8002L, now - DAY}}) {
            NoticeTable notice = new NoticeTable();
            notice.setId(n[0]);
            notice.setCreator(home.getCurrentUser());
            notice.setSentTime(n[1]);
            notice.setTitle("通知" + n[0]);
            notice.setContent("内容");
            notice.setOperationType(OperationTypeEnum.NONE);
            notices.create(notice);
        }
        CustomerTable added = new CustomerTable();
        added.setId(5902L);
        added.setName("未提交的新客户");
        added.setAddress("杭州市拱墅区湖墅南路2号");
        added.setState(CustomerStateEnum.OPEN);
        added.setCreateTime(now);
        added.setOperationType(OperationTypeEnum.ADD);
        home.getDatabaseHelper().getCachedDao(CustomerTable.class).create(added);

        SettingActivity settings = openSettings();
        ShadowToast.reset();
        settings.findViewById(R.id.tvClearHistoryData).performClick();
        assertEquals("缓存数据已清除", toast(20000));
        assertNull(notices.queryForId(8001L));
        assertNotNull(notices.queryForId(8002L));

        settings.findViewById(R.id.tvResetPersonalDB).performClick();
        Intent reopened = Drive.nextStartedActivity(5000);
        assertEquals(HomeActivity.class.getName(), reopened.getComponent().getClassName());
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, reopened).setup().get();
        Drive.until(() -> again.loadingDialog == null, 120000);
        assertNull(again.getDatabaseHelper().getCachedDao(CustomerTable.class).queryForId(5902L));
        assertEquals(1, new JSONArray(StandIn.objects("report/enterprise/backup_runtime_records_zhangsan_")).length());

        Robolectric.buildActivity(SettingActivity.class, new Intent(again, SettingActivity.class)).setup().get()
                .findViewById(R.id.tvLogout).performClick();
        Intent splash = Drive.nextStartedActivity(5000);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        assertEquals(LoginActivity.class.getName(), Drive.nextStartedActivity(20000).getComponent().getClassName());
    }

    @Test
    public void cameraChoiceIsKeptAndPreselectedNextTime() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.tvSwitchCamera).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvOptions);
        shadowOf(options).performItemClick(1);
        assertFalse(MainApplication.getPrefs().getBoolean("defaultCamera", true));

        settings.findViewById(R.id.tvSwitchCamera).performClick();
        options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvOptions);
        shadowOf(options).populateItems();
        assertNull(((TextView) options.getChildAt(0).findViewById(R.id.tvName)).getCompoundDrawables()[2]);
        assertNotNull(((TextView) options.getChildAt(1).findViewById(R.id.tvName)).getCompoundDrawables()[2]);
    }
}
