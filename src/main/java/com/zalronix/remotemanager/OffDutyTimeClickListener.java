package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.OnSelectedPairListener;
import com.zalronix.remotemanager.view.TimeWheelDialog;

/**
 * 选择下班时间：从已选的时间（没有时为 18:00）开始，选定后以 HH:mm 显示
 */
class OffDutyTimeClickListener implements View.OnClickListener {
  final TongLingDutyTimeSettingActivity activity;

  OffDutyTimeClickListener(TongLingDutyTimeSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    int hour = 18;
    int minute = 0;
    String time = activity.offDutyTimeView.getText().toString();
    if (time.matches("\\d{1,2}:\\d{2}")) {
      hour = Integer.parseInt(time.split(":")[0]);
      minute = Integer.parseInt(time.split(":")[1]);
    }
    new TimeWheelDialog(activity.getContext(), new OnSelectedPairListener() {
      @Override
      public void onTimeSet(int selectedHour, int selectedMinute) {
        activity.offDutyTimeView.setText(String.format("%02d:%02d", selectedHour, selectedMinute));
      }
    }, hour, minute).show();
  }
}
