package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.j256.ormlite.dao.Dao;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zalronix.remotemanager.common.CommunicationJsonKey;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.CustomizedConfigurationItemTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.JsonRecordImporter;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 在后台线程中提交（或删除）当日的上下班时间设置。设置保存为值班时间配置项：
 * customizedconfigurationitem/add（新增）、update（cfgId 大于0）或 delete（删除），
 * json 为 {id, cfgItmTyp, cfgItmTxtVl, disabled}，cfgItmTxtVl 为
 * {trgtDate, cfgTLAutoChkInTm, cfgTLAutoChkOutTm, wdy}。成功后服务器返回的配置项（data）
 * 写入本地数据库，删除时本地配置项标记为禁用。
 */
class SubmitDutyTimeTask implements Runnable {
  final TongLingDutyTimeSettingActivity activity;
  final boolean drop;

  SubmitDutyTimeTask(TongLingDutyTimeSettingActivity activity, boolean drop) {
    this.activity = activity;
    this.drop = drop;
  }

  @Override
  public void run() {
    String message = null;
    boolean resetOfflineDatabase = false;
    String onDutyTime = activity.onDutyTimeView.getText().toString();
    String offDutyTime = activity.offDutyTimeView.getText().toString();
    if (!drop && (onDutyTime.isEmpty() || offDutyTime.isEmpty())) {
      message = "请设置上班时间和下班时间";
    } else {
      String responseText = null;
      try {
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https").host("server.example").port(443)
            .addPathSegment("customizedconfigurationitem")
            .addPathSegment(drop ? "delete" : activity.cfgId > 0 ? "update" : "add");
        FormEncodingBuilder formBuilder = new FormEncodingBuilder()
            .add("access", AccountManager.getInstance().getToken())
            .add("currTime", String.valueOf(Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE).getTimeInMillis()));
        if (drop) {
          formBuilder.add("id", String.valueOf(activity.cfgId));
        } else {
          JSONObject setting = new JSONObject();
          setting.put(CommunicationJsonKey.KEY_TARGET_DATE, activity.date);
          setting.put(CommunicationJsonKey.KEY_CONFIG_TONGLING_AUTO_CHECKIN_TIME, onDutyTime);
          setting.put(CommunicationJsonKey.KEY_CONFIG_TONGLING_AUTO_CHECKOUT_TIME, offDutyTime);
          if (activity.repeatIndex == 1) {
            // 星期一为1，星期天为7
            StringBuilder weekDays = new StringBuilder();
            for (int i = 0; i < activity.selectedDays.length; i++) {
              if (activity.selectedDays[i]) {
                if (weekDays.length() > 0) {
                  weekDays.append(",");
                }
                weekDays.append(i + 1);
              }
            }
            setting.put(CommunicationJsonKey.KEY_WEEKDAY, weekDays.toString());
          }
          JSONObject item = new JSONObject();
          item.put(CommunicationJsonKey.KEY_ID, activity.cfgId > 0 ? activity.cfgId
              : DistributedIDGenerator.getId(activity.getCurrentUser().getId()));
          item.put(CommunicationJsonKey.KEY_CONFIG_ITEM_TYPE, activity.repeatType);
          item.put(CommunicationJsonKey.KEY_CONFIG_ITEM_TEXT_VALUE, setting.toString());
          item.put("disabled", false);
          formBuilder.add("json", item.toString());
        }
        Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
        Response response = MainApplication.getHttpClient().newCall(request).execute();
        if (response.isSuccessful()) {
          responseText = response.body().string();
          LoggerManager.getInstance().getActionLogger().log(activity.logTag + " submit duty time response " + responseText);
          JSONObject result = new JSONObject(responseText);
          int responseCode = result.getInt("responseCode");
          if (responseCode == ResponseCode.OK) {
            Dao<CustomizedConfigurationItemTable, Long> itemDao = activity.getDatabaseHelper()
                .getTableDao(CustomizedConfigurationItemTable.class);
            if (drop) {
              CustomizedConfigurationItemTable item = itemDao.queryForId(activity.cfgId);
              if (item != null) {
                item.setDisabled(true);
                itemDao.update(item);
              }
            } else {
              CustomizedConfigurationItemTable item = JsonRecordImporter
                  .parseCustomizedConfigurationItem(result.getJSONObject("data"), activity.getDatabaseHelper());
              itemDao.createOrUpdate(item);
              activity.cfgId = item.getId();
            }
          } else if (responseCode == ResponseCode.AUTHENTICATING_EXPIRED_TOKEN) {
            message = "口令过期";
            resetOfflineDatabase = result.optBoolean("ndRstOffDb", false);
          } else {
            message = "未知错误，请通过 设置->报告错误 提交错误报告";
          }
        } else {
          response.body().close();
          message = "网络异常，请稍后重试";
        }
      } catch (Exception e) {
        LoggerManager.getInstance().getErrorLogger().logException(e);
        LoggerManager.getInstance().getErrorLogger().logError(activity.logTag + " submit duty time fail, response=" + responseText);
        message = "网络异常，请稍后重试";
      }
    }

    final String resultMessage = message;
    final boolean reset = resetOfflineDatabase;
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
          activity.loadingDialog.dismiss();
          activity.loadingDialog = null;
        }
        activity.submitting = false;
        if ("口令过期".equals(resultMessage)) {
          activity.logout(reset);
        } else if (resultMessage != null) {
          new DialogBuilder(activity.getContext()).setMessage(resultMessage).setPositiveButton("确定", null).show();
        } else {
          // 成功后回到日历，日历在 onResume 中重新加载
          new DialogBuilder(activity.getContext()).setMessage(drop ? "删除成功" : "提交成功")
              .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  activity.finish();
                }
              }).show();
        }
      }
    });
  }
}
