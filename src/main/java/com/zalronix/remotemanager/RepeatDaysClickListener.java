package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.view.View;

import com.zalronix.remotemanager.view.DialogBuilder;

/**
 * 选择按天重复的星期：多选对话框，确定后保存到 selectedDays 并显示所选星期
 */
class RepeatDaysClickListener implements View.OnClickListener {
  final TongLingDutyTimeSettingActivity activity;

  RepeatDaysClickListener(TongLingDutyTimeSettingActivity activity) {
    this.activity = activity;
  }

  /**
   * 所选星期的名称，以逗号分隔，例如“星期一,星期三”；一个都没选时为空串
   */
  static String describe(TongLingDutyTimeSettingActivity activity) {
    StringBuilder names = new StringBuilder();
    for (int i = 0; i < activity.weekDayNames.size(); i++) {
      if (activity.selectedDays != null && activity.selectedDays[i]) {
        if (names.length() > 0) {
          names.append(",");
        }
        names.append(activity.weekDayNames.get(i));
      }
    }
    return names.toString();
  }

  @Override
  public void onClick(View v) {
    final boolean[] checked = activity.selectedDays != null ? activity.selectedDays.clone()
        : new boolean[activity.weekDayNames.size()];
    new DialogBuilder(activity.getContext())
        .setTitle("选择重复的日期")
        .setMultiChoiceItems(activity.weekDayNames.toArray(new CharSequence[0]), checked,
            new DialogInterface.OnMultiChoiceClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checked[which] = isChecked;
              }
            })
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.selectedDays = checked;
            activity.repeatDaysView.setText(describe(activity));
          }
        })
        .show();
  }
}
