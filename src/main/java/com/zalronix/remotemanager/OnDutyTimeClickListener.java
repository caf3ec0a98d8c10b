package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.OnSelectedPairListener;
import com.zalronix.remotemanager.view.TimeWheelDialog;

/**
 * 选择上班时间：从已选的时间（没有时为 9:00）开始，选定后以 HH:mm 显示
 */
class OnDutyTimeClickListener implements View.OnClickListener {
  final TongLingDutyTimeSettingActivity activity;

  OnDutyTimeClickListener(TongLingDutyTimeSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    int hour = 9;
    int minute = 0;
    String time = activity.onDutyTimeView.getText().toString();
    if (time.matches("\\d{1,2}:\\d{2}")) {
      hour = Integer.parseInt(time.split(":")[0]);
      minute = Integer.parseInt(time.split(":")[1]);
    }
    new TimeWheelDialog(activity.getContext(), new OnSelectedPairListener() {
      @Override
      public void onTimeSet(int selectedHour, int selectedMinute) {
        activity.onDutyTimeView.setText(String.format("%02d:%02d", selectedHour, selectedMinute));
      }
    }, hour, minute).show();
  }
}
