package com.zalronix.remotemanager;

import android.view.View;
import android.view.View.OnClickListener;

import com.zalronix.remotemanager.view.DialogBuilder;

/**
 * Asks for confirmation first because a submitted task cannot be changed afterwards. Only the
 * positive button submits. On the duty time screen it submits the day's setting at once, unless
 * a submission is running.
 */
class SubmitClickListener implements OnClickListener {
  final TaskAssignmentAddActivity activity;

  final TongLingDutyTimeSettingActivity dutyTimeActivity;

  SubmitClickListener(TaskAssignmentAddActivity activity) {
    this.activity = activity;
    this.dutyTimeActivity = null;
  }

  SubmitClickListener(TongLingDutyTimeSettingActivity dutyTimeActivity) {
    this.activity = null;
    this.dutyTimeActivity = dutyTimeActivity;
  }

  @Override
  public void onClick(View v) {
    if (dutyTimeActivity != null) {
      if (!dutyTimeActivity.submitting) {
        dutyTimeActivity.submitting = true;
        dutyTimeActivity.submit(false);
      }
      return;
    }
    (new DialogBuilder(this.activity.getContext()))
        .setTitle("提示")
        .setMessage("提交之后不可更改，请确保您的输入正确。是否现在提交？")
        .setPositiveButton("现在提交", new ConfirmSubmitClickListener(this))
        .setNegativeButton("再检查下", new CancelRecheckClickListener(this)).show();
  }
}
