package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.CommunicationJsonKey;
import com.zalronix.remotemanager.common.CustomizedConfigurationItemTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomizedConfigurationItemTable;
import com.zalronix.remotemanager.util.LoggerManager;

import org.json.JSONObject;

/**
 * 在后台线程中加载当日已有的上下班时间设置（cfgId 大于0时），再在界面线程中填入上下班时间、
 * 重复方式和重复的星期。没有设置时为不重复，删除按钮隐藏。
 */
class LoadSettingTask implements Runnable {
  final TongLingDutyTimeSettingActivity activity;

  LoadSettingTask(TongLingDutyTimeSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    String onDutyTime = null;
    String offDutyTime = null;
    boolean dailyRepeat = false;
    final boolean[] days = new boolean[7];
    boolean found = false;
    try {
      CustomizedConfigurationItemTable item = activity.cfgId > 0
          ? activity.getDatabaseHelper().getTableDao(CustomizedConfigurationItemTable.class).queryForId(activity.cfgId)
          : null;
      if (item != null && !item.getDisabled()) {
        found = true;
        JSONObject setting = new JSONObject(item.getTextValue());
        onDutyTime = setting.optString(CommunicationJsonKey.KEY_CONFIG_TONGLING_AUTO_CHECKIN_TIME, null);
        offDutyTime = setting.optString(CommunicationJsonKey.KEY_CONFIG_TONGLING_AUTO_CHECKOUT_TIME, null);
        dailyRepeat = CustomizedConfigurationItemTypeEnum.TONGLING_DUTY_TIME_DAILY_REPEAT == item.getType();
        // 星期一为1，星期天为7，对应 weekDayNames 中的下标加1
        for (String weekDay : setting.optString(CommunicationJsonKey.KEY_WEEKDAY, "").split(",")) {
          if (weekDay.matches("[1-7]")) {
            days[Integer.parseInt(weekDay) - 1] = true;
          }
        }
      }
    } catch (Exception e) {
      LoggerManager.getInstance().getErrorLogger().logException(e);
      LoggerManager.getInstance().getErrorLogger().logError(activity.logTag + " load duty time setting fail, err=" + e.toString());
    }

    // 线程被放弃时不再更新界面
    if (activity.loadThread == null) {
      return;
    }
    final String onDuty = onDutyTime;
    final String offDuty = offDutyTime;
    final boolean repeat = dailyRepeat;
    final boolean configured = found;
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
          activity.loadingDialog.dismiss();
          activity.loadingDialog = null;
        }
        activity.onDutyTimeView.setText(onDuty);
        activity.offDutyTimeView.setText(offDuty);
        activity.selectedDays = days;
        activity.repeatIndex = repeat ? 1 : 0;
        activity.repeatType = repeat ? CustomizedConfigurationItemTypeEnum.TONGLING_DUTY_TIME_DAILY_REPEAT.getValue()
            : CustomizedConfigurationItemTypeEnum.TONGLING_DUTY_TIME_NO_REPEAT.getValue();
        activity.repeatSpinner.setSelection(activity.repeatIndex);
        activity.repeatDaysContainer.setVisibility(repeat ? View.VISIBLE : View.GONE);
        activity.repeatDaysView.setText(RepeatDaysClickListener.describe(activity));
        // 只有已设置过的才能删除
        activity.dropButton.setVisibility(configured ? View.VISIBLE : View.GONE);
      }
    });
  }
}
