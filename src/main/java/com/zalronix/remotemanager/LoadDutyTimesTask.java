package com.zalronix.remotemanager;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.CommunicationJsonKey;
import com.zalronix.remotemanager.common.CustomizedConfigurationItemTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomizedConfigurationItemTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 在后台线程中加载当前显示月份每一天的上下班时间设置。值班时间保存为配置项：
 * TONGLING_DUTY_TIME_NO_REPEAT 只对其 trgtDate 当天有效；TONGLING_DUTY_TIME_DAILY_REPEAT 从 trgtDate
 * 当天起，对 wdy 中列出的星期（星期一为1，星期天为7）有效。某天的不重复设置优先于重复设置，
 * 多个重复设置时取开始日期最晚的一个。
 */
class LoadDutyTimesTask implements Runnable {
  final TongLingDutyTimeCalendarActivity activity;

  LoadDutyTimesTask(TongLingDutyTimeCalendarActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      final Calendar day = (Calendar) activity.currentMonthCalendar.clone();
      final long monthMillis = day.getTimeInMillis();
      int dayCount = day.getActualMaximum(Calendar.DAY_OF_MONTH);

      QueryBuilder<CustomizedConfigurationItemTable, Long> queryBuilder = activity.getDatabaseHelper()
          .getTableDao(CustomizedConfigurationItemTable.class).queryBuilder();
      Where<CustomizedConfigurationItemTable, Long> where = queryBuilder.where();
      where.eq("disabled", false);
      where.and();
      where.in("type", Arrays.asList(CustomizedConfigurationItemTypeEnum.TONGLING_DUTY_TIME_NO_REPEAT,
          CustomizedConfigurationItemTypeEnum.TONGLING_DUTY_TIME_DAILY_REPEAT));
      List<CustomizedConfigurationItemTable> items = queryBuilder.query();

      List<DutyTimeConfig> dutyTimes = new ArrayList<DutyTimeConfig>(dayCount);
      for (int i = 0; i < dayCount; i++) {
        long dayMillis = day.getTimeInMillis();
        // 星期一为1，星期天为7
        int weekDay = day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : day.get(Calendar.DAY_OF_WEEK) - 1;
        CustomizedConfigurationItemTable found = null;
        long foundStart = 0;
        for (CustomizedConfigurationItemTable item : items) {
          JSONObject setting = new JSONObject(item.getTextValue());
          long start = setting.optLong(CommunicationJsonKey.KEY_TARGET_DATE, 0);
          if (CustomizedConfigurationItemTypeEnum.TONGLING_DUTY_TIME_NO_REPEAT == item.getType()) {
            if (start == dayMillis) {
              found = item;
              break;
            }
          } else if (start <= dayMillis && start >= foundStart
              && Arrays.asList(setting.optString(CommunicationJsonKey.KEY_WEEKDAY, "").split(","))
                  .contains(String.valueOf(weekDay))) {
            found = item;
            foundStart = start;
          }
        }
        DutyTimeConfig dutyTime = new DutyTimeConfig();
        dutyTime.configured = found != null;
        dutyTime.configId = found != null ? found.getId() : 0;
        dutyTime.color = found != null ? 0xFF69E326 : 0xFFFF6767;
        dutyTimes.add(dutyTime);
        day.add(Calendar.DAY_OF_MONTH, 1);
      }
      activity.dutyTimesByMonth.put(monthMillis, dutyTimes);
    } catch (Exception e) {
      LoggerManager.getInstance().getErrorLogger().logException(e);
      LoggerManager.getInstance().getErrorLogger().logError(activity.logTag + " load duty times fail, err=" + e.toString());
    }

    // 线程被放弃时不再更新界面
    if (activity.loadThread == null) {
      return;
    }
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
          activity.loadingDialog.dismiss();
          activity.loadingDialog = null;
        }
        // 只有加载成功的月份才重绘日历
        if (activity.dutyTimesByMonth.get(activity.currentMonthCalendar.getTimeInMillis()) != null) {
          activity.calendarView.setMonth(activity.currentMonthCalendar, Calendar.getInstance());
        }
      }
    });
  }
}
