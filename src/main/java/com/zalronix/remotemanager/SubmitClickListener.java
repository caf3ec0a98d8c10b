package com.zalronix.remotemanager;

import android.view.View;
import android.view.View.OnClickListener;

import com.zalronix.remotemanager.view.DialogBuilder;

/**
 * Asks for confirmation first because a submitted task cannot be changed afterwards. Only the
 * positive button submits.
 */
class SubmitClickListener implements OnClickListener {
  final TaskAssignmentAddActivity activity;

  SubmitClickListener(TaskAssignmentAddActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    (new DialogBuilder(this.activity.getContext()))
        .setTitle("提示")
        .setMessage("提交之后不可更改，请确保您的输入正确。是否现在提交？")
        .setPositiveButton("现在提交", new ConfirmSubmitClickListener(this))
        .setNegativeButton("再检查下", new CancelRecheckClickListener(this)).show();
  }
}
