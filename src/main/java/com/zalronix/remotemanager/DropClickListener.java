package com.zalronix.remotemanager;

import android.view.View;

/**
 * 删除当日的上下班时间设置；正在提交时不重复提交
 */
class DropClickListener implements View.OnClickListener {
  final TongLingDutyTimeSettingActivity activity;

  DropClickListener(TongLingDutyTimeSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.submitting) {
      return;
    }
    activity.submitting = true;
    activity.submit(true);
  }
}
