/*
 * Button handler for the approval success dialog. After closing the dialog it hides the approve
 * and deny buttons and rewrites the title as the visit plan label followed by the plan's state
 * name.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;

class ResetStateClickListener implements DialogInterface.OnClickListener {
    final ApprovalResultRunnable task;

    ResetStateClickListener(ApprovalResultRunnable runnable) {
        this.task = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Hiding both buttons stops the same plan being approved or denied twice.
        this.task.owner.activity.approveButton.setVisibility(View.GONE);
        this.task.owner.activity.denyButton.setVisibility(View.GONE);
        // The state is read again here, so the title shows whatever state the plan object holds at
        // this point.
        this.task.owner.activity.titleView.setText(this.task.owner.activity.getString(R.string.visit_plan) + " "
                + this.task.owner.activity.visitPlan.getState().getName());
    }
}
