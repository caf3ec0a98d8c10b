package com.zalronix.remotemanager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;
import com.zalronix.remotemanager.view.calendarview.CalendarListener;
import com.zalronix.remotemanager.view.calendarview.CalendarView;
import com.zalronix.remotemanager.view.calendarview.CellBackgroundColorSetter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TongLingDutyTimeCalendarActivity extends BaseActivity
    implements CalendarListener, CellBackgroundColorSetter {

  private long today, selectedMonth;
  Calendar currentMonthCalendar;
  private int currentMonth;
  Thread loadThread;
  WaitingDialog loadingDialog;
  HashMap<Long, List<DutyTimeConfig>> dutyTimesByMonth;
  CalendarView calendarView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.activity_tongling_duty_time_calendar);

    if (savedInstanceState != null) {
      selectedMonth = savedInstanceState.getLong("mInstanceStateCurrSelectedMonth", 0L);
    }

    currentMonthCalendar = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
    if (selectedMonth > 0L) {
      currentMonthCalendar.setTimeInMillis(selectedMonth);
    } else {
      currentMonthCalendar.set(Calendar.DAY_OF_MONTH, 1);
      truncateToDay(currentMonthCalendar);
    }
    selectedMonth = currentMonthCalendar.getTimeInMillis();
    currentMonth = currentMonthCalendar.get(Calendar.MONTH);

    dutyTimesByMonth = new HashMap<Long, List<DutyTimeConfig>>();

    Calendar c = Calendar.getInstance();
    truncateToDay(c);
    today = c.getTimeInMillis();

    // 初始化界面上的布局和控件，添加事件处理逻辑
    TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
    tvTitle.setText(R.string.tongling_duty_time);
    LinearLayout llCalendarContainer = (LinearLayout) findViewById(R.id.llCalendarContainer);

    calendarView = new CalendarView(getApplicationContext());
    calendarView.setCellBackgroundColorSetter(this);
    calendarView.setListener(this);
    llCalendarContainer.addView(calendarView);

    TextView tvDescription = (TextView) findViewById(R.id.tvDescription);
    View vColorBlock1 = findViewById(R.id.vColorBlock1);
    TextView tvColorDescription1 = (TextView) findViewById(R.id.tvColorDescription1);
    View vColorBlock2 = findViewById(R.id.vColorBlock2);
    TextView tvColorDescription2 = (TextView) findViewById(R.id.tvColorDescription2);
    vColorBlock1.setBackgroundColor(0xFF69E326);
    vColorBlock2.setBackgroundColor(0xFFFF6767);
    tvDescription.setVisibility(View.VISIBLE);
    tvDescription.setText("点击查看或设置当日的上下班时间");
    tvColorDescription1.setText("当日设置过上下班时间");
    tvColorDescription1.setTextColor(0xFF69E326);
    tvColorDescription2.setText("当日未设置过上下班时间");
    tvColorDescription2.setTextColor(0xFFFF6767);
  }

  private void truncateToDay(Calendar c) {
    // 把日期时间截取到日期，即把时、分、秒、毫秒均清零
    c.set(Calendar.MILLISECOND, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.HOUR_OF_DAY, 0);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putLong("mInstanceStateCurrSelectedMonth", selectedMonth);

    super.onSaveInstanceState(outState);
  }

  @Override
  public void onResume() {
    super.onResume();

    // 加载数据
    loadDutyTimes();
  }

  @Override
  public void onPause() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
    if (loadThread != null) {
      try {
        loadThread.interrupt();
      } catch (Exception e) {
      }
      loadThread = null;
    }

    super.onPause();
  }

  private void loadDutyTimes() {
    loadingDialog = new WaitingDialog(getContext(), "正在加载，请稍候");
    loadingDialog.setCancelable(false);
    loadingDialog.show();

    // 启动一个异步线程来加载数据
    loadThread = new Thread(new LoadDutyTimesTask(this));
    loadThread.start();
  }

  @Override
  public void onMonthChanged(Calendar month) {
    this.currentMonthCalendar = month;

    truncateToDay(currentMonthCalendar);

    // 更新
    selectedMonth = currentMonthCalendar.getTimeInMillis();
    currentMonth = currentMonthCalendar.get(Calendar.MONTH);

    if (dutyTimesByMonth.get(currentMonthCalendar.getTimeInMillis()) == null) {
      loadDutyTimes();
    } else {
      calendarView.setMonth(currentMonthCalendar, Calendar.getInstance());
    }
  }

  @Override
  public int getCellBackgroundColor(Calendar c) {
    if (this.currentMonth != c.get(Calendar.MONTH)) {
      return Color.TRANSPARENT; // 非当月的日期单元格，返回透明色
    }

    // 判断该日期是否在当月的配置列表中
    int dayIndex = c.get(Calendar.DAY_OF_MONTH) - 1;
    List<DutyTimeConfig> dtCfgs = dutyTimesByMonth.get(currentMonthCalendar.getTimeInMillis());
    if (dayIndex < dtCfgs.size()) {
      truncateToDay(c);
      if (c.getTimeInMillis() == today) {
        return dtCfgs.get(dayIndex).color & ~0xf0f0f;
      } else {
        return dtCfgs.get(dayIndex).color;
      }
    }

    return Color.TRANSPARENT;
  }

  // 某一天被点击时的回调
  @Override
  public void onDayClicked(Calendar c) {
    DutyTimeConfig dtCfg = dutyTimesByMonth.get(currentMonthCalendar.getTimeInMillis()).get(c.get(Calendar.DAY_OF_MONTH) - 1);

    // 跳转到设置上下班时间界面
    Intent intent = new Intent(getContext(), TongLingDutyTimeSettingActivity.class);
    Bundle bundle = new Bundle();
    bundle.putLong("date", c.getTimeInMillis());
    // 当日已有配置时传入配置ID
    if (dtCfg.configured) {
      bundle.putLong("cfgId", dtCfg.configId);
    }
    intent.putExtras(bundle);

    startActivity(intent);
  }
}
