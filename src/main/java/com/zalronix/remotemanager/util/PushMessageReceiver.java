package com.zalronix.remotemanager.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zalronix.remotemanager.MainApplication;
import com.zalronix.remotemanager.MessageListActivity;
import com.zalronix.remotemanager.ResumeActivity;
import com.zalronix.remotemanager.UserTrackMapActivity;
import com.zalronix.remotemanager.common.PushMessageTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.NoticeTable;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Description:推送消息处理类<br>
 */
public class PushMessageReceiver extends BroadcastReceiver {
    final String tag = getClass().getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {
            Log.v(tag, "onReceive ACTION_MESSAGE");

            //  获取消息内容
            String message = intent.getExtras().getString("message_string");

            LoggerManager.getInstance().getActionLogger().log(tag + " push message = " + message);

            int pushMsgType = PushMessageTypeEnum.INVALID.getValue();
            JSONObject pushMsg = null;

            try {
                pushMsg = new JSONObject(message);
                pushMsgType = pushMsg.getInt("pushMsgType");
            } catch (Exception e) {
                e.printStackTrace();
                LoggerManager.getInstance().getErrorLogger().log(e);
            }

            String alert = null;

            if (pushMsg != null) {
                try {
                    alert = pushMsg.getJSONObject("aps").getString("alert");
                } catch (Exception e) {
                }
            }

            Log.v(tag, "push msgType = " + pushMsgType + ", alert=" + alert);

            if (pushMsgType == PushMessageTypeEnum.NOTICE_DATA_UPDATED.getValue()) {
                handleNoticeDataUpdated(pushMsg);
                String tableName = null;
                if (pushMsg != null) {
                    tableName = pushMsg.optString("pushMsgTblNm", null);
                }
                if (tableName != null && tableName.contains(NoticeTable.class.getSimpleName())) {
                    Intent ixt = new Intent(context, ResumeActivity.class);
                    ixt.putExtra("activityToStart", MessageListActivity.class.getName());

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle(alert)
                            .setContentText("您有新通知，点击此处进入" + MainApplication.getAppContext().getString(R.string.app_name) + "查看详情。")
                            .setContentIntent(
                                    PendingIntent.getActivity(context,
                                            /*requestCode*/0,
                                            ixt,
                                            PendingIntent.FLAG_UPDATE_CURRENT))
                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                            .setOngoing(false)
                            .setAutoCancel(true);

                    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                            .notify(/*notificationId*/0, builder.build());
                } else if (tableName != null && tableName.contains(TaskAssignmentTable.class.getSimpleName())) {
                    Intent ixt = new Intent(context, ResumeActivity.class);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle(alert)
                            .setContentText("您的任务有更新，点击此处进入" + MainApplication.getAppContext().getString(R.string.app_name) + "查看详情。")
                            .setContentIntent(
                                    PendingIntent.getActivity(context,
                                            /*requestCode*/0,
                                            ixt,
                                            PendingIntent.FLAG_UPDATE_CURRENT))
                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                            .setOngoing(false)
                            .setAutoCancel(true);

                    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                            .notify(/*notificationId*/0, builder.build());
                } else if (alert != null && !alert.isEmpty()) {
                    Intent ixt = new Intent(context, ResumeActivity.class);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle(alert)
                            .setContentText("点击此处进入" + MainApplication.getAppContext().getString(R.string.app_name) + "查看详情。")
                            .setContentIntent(
                                    PendingIntent.getActivity(context,
                                            /*requestCode*/0,
                                            ixt,
                                            PendingIntent.FLAG_UPDATE_CURRENT))
                            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                            .setOngoing(false)
                            .setAutoCancel(true);

                    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                            .notify(/*notificationId*/0, builder.build());
                }
            } else if (pushMsgType == PushMessageTypeEnum.CMD_REPORT_BUG.getValue()) {    // 上报问题日志指令
                handleReportBug(pushMsg);
            } else if (pushMsgType == PushMessageTypeEnum.CMD_REUPLOAD_BACKUP.getValue()) { // 重新上传数据备份指令
                handleReuploadBackup(pushMsg);
            } else if (pushMsgType == PushMessageTypeEnum.CMD_REUPLOAD_PHOTO.getValue()) { // 补传照片指令
                handleReuploadPhotos(pushMsg);
            } else if (pushMsgType == PushMessageTypeEnum.CMD_REPORT_CURRENT_LOCATION.getValue()) { // 上报当前位置
                handleReportLocation(pushMsg);
            } else if (pushMsgType == PushMessageTypeEnum.CMD_TEST_PUSH_ALIVE.getValue()) { // 测试推送服务器是否存活
                handleTestPushAlive(pushMsg);
            } else if (pushMsgType == PushMessageTypeEnum.NOTICE_USER_POSITION_INSPECT_RESULT.getValue()) { // 某个用户的轨迹检查结果

                if (pushMsg != null) {
                    try {
                        JSONObject track = pushMsg.optJSONObject("track");
                        if (track != null) {
                            UserTrackMapActivity.addTrackFromJson(track);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        } else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
            // 处理绑定等方法的返回数据
            String method = intent.getStringExtra("method");
            // 返回结果
            int errorCode = intent.getIntExtra("error_msg", 0);
            // 返回内容
            String content = "";
            if (intent.getByteArrayExtra("content") != null) {
                content = new String(intent.getByteArrayExtra("content"));
            }
            Log.v(tag, "push bind: method : " + method);
            Log.v(tag, "push bind: result : " + errorCode);
            Log.v(tag, "push bind: content : " + content);

            LoggerManager.getInstance().getActionLogger().log(tag + " push method = " + method + ", errorCode=" + errorCode + ", content=" + content);

            if (method.equals("method_bind")) {

                if (errorCode == 0) {
                    // 提交绑定信息到服务器

                    try {
                        JSONObject json = new JSONObject(content);
                        JSONObject params = json.getJSONObject("response_params");
                        String userId = params.getString("user_id");
                        String channelId = params.getString("channel_id");

                        if (!StringUtil.equalsNullSafe(userId, MainApplication.getPrefs().getString("pushUserId", null))
                                || !StringUtil.equalsNullSafe(channelId, MainApplication.getPrefs().getString("pushChannelId", null))) {
                            // 有改变，提交给服务器去保存
                            String token = MainApplication.getPrefs().getString("token", null);
                            if (token != null) {
                                new Thread(new PushBindTask(this, token, userId, channelId)).start();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LoggerManager.getInstance().getErrorLogger().log(e);
                    }
                }

            }
        }
    }

    private void handleNoticeDataUpdated(JSONObject pushMsg) {
        if (pushMsg == null) {
            Log.e(tag, "onPushNoticeDataUpdated() pushMsg is null");
            return;
        }

        synchronized (MainApplication.prefsLock) {
            // 获取推送私信中的数据（任务或通知表名称）
            String tableName = pushMsg.optString("pushMsgTblNm", null);

            // 获取当前保存的已接收到更新通知的表名称
            String savedTables = MainApplication.getPrefs().getString("pushNotifiedTables2Update", null);

            try {
                JSONObject msg = null;
                if (savedTables != null) {
                    msg = new JSONObject(savedTables);
                } else {
                    msg = new JSONObject();
                }

                // 多个表名用逗号分隔
                String[] tables = tableName.split(",");
                for (String table : tables) {
                    // 把收件通知表包含到待更新数据的表的列表里
                    msg.put(table, true);
                }

                // 保存待更新数据的表的列表
                MainApplication.getPrefs().edit()
                        .putString("pushNotifiedTables2Update", msg.toString())
                        .commit();
            } catch (Exception e) {
                e.printStackTrace();
                LoggerManager.getInstance().getErrorLogger().log(e);
            }
        }
    }

    private void handleReportBug(JSONObject pushMsg) {
        if (pushMsg == null) {
            Log.e(tag, "onPushCmdReportBug() pushMsg is null");
            return;
        }

        try {
            // 提取推送私信中提供的提交指令参数
            String token = pushMsg.optString("accnt");
            String userIds = pushMsg.optString("usrId", null).trim();

            String[] ids = userIds.split(",");

            if (token != null && ids.length > 0) {
                new Thread(new ReportBugTask(this,
                        token, ids)).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoggerManager.getInstance().getErrorLogger().log(e);
        }
    }

    private void handleReportLocation(JSONObject pushMsg) {
        long requestId = pushMsg.optLong("requestId", 0);
        String account = MainApplication.getPrefs().getString("account", null);
        if (account == null) {
            account = MainApplication.getPrefs().getString("accountLast", null);
        }

        String userId = MainApplication.getPrefs().getString("pushUserId", null);
        String channelId = MainApplication.getPrefs().getString("pushChannelId", null);

        Log.v(tag, "onPushCmdReportCurrentLocation() enter");
        LoggerManager.getInstance().getActionLogger().log("onPushCmdReportCurrentLocation() enter");

        new Thread(new ReportLocationTask(this,
                requestId, userId, channelId, account)).start();
    }

    private void handleTestPushAlive(JSONObject pushMsg) {
        long requestId = pushMsg.optLong("requestId", 0);
        new Thread(new TestPushAliveTask(this,
                requestId)).start();
    }

    private void handleReuploadPhotos(JSONObject pushMsg) {
        if (pushMsg == null) {
            Log.e(tag, "onPushCmdReuploadPhotos() pushMsg is null");
            return;
        }

        try {
            String photosId = pushMsg.optString("photosRqd", null).trim();

            String[] idArry = photosId.split(",");
            ArrayList<PhotoTable> photoTabs = new ArrayList<PhotoTable>();

            for (String id : idArry) {
                PhotoTable photo = new PhotoTable();
                photo.setUuid(id);
                photoTabs.add(photo);
            }

            if (photoTabs.size() > 0) {
                new Thread(new ReuploadPhotosTask(this, photoTabs)).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoggerManager.getInstance().getErrorLogger().log(e);
        }
    }

    private void handleReuploadBackup(JSONObject pushMsg) {
        String accountToUp = null;

        accountToUp = pushMsg.optString("accnt", null);

        // 私信中未提供要上传备份的账号
        if (accountToUp == null) {
            Log.e(tag, "onPushCmdReuploadBackup() account is null!");
            return;
        }

        new Thread(new ReuploadBackupTask(this, accountToUp)).start();
    }
}
