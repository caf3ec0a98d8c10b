/*
 * Responds to a tap on the revoke control by asking for confirmation. The positive button goes to
 * RevokeConfirmListener, which starts the delete, and the negative button just closes the dialog.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.DialogBuilder;

class RevokeClickListener implements View.OnClickListener {

    final TaskAssignmentActivity activity;

    RevokeClickListener(TaskAssignmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogBuilder builder = new DialogBuilder(activity.getContext());
        builder.setMessage("确定要撤销该任务？").setPositiveButton("确定", new RevokeConfirmListener(this)).setNegativeButton("取消", new CancelDismissListener(this)).show();
    }
}
