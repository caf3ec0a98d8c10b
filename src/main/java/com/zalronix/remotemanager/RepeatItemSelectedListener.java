package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

import com.zalronix.remotemanager.common.CustomizedConfigurationItemTypeEnum;

/**
 * 选择重复方式：0 为不重复，1 为按天重复；按天重复时显示重复星期的选择行
 */
class RepeatItemSelectedListener implements AdapterView.OnItemSelectedListener {
  final TongLingDutyTimeSettingActivity activity;

  RepeatItemSelectedListener(TongLingDutyTimeSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    activity.repeatIndex = position;
    activity.repeatType = position == 1 ? CustomizedConfigurationItemTypeEnum.TONGLING_DUTY_TIME_DAILY_REPEAT.getValue()
        : CustomizedConfigurationItemTypeEnum.TONGLING_DUTY_TIME_NO_REPEAT.getValue();
    activity.repeatDaysContainer.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
