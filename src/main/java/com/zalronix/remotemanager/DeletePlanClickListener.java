/*
 * Handles the delete button by asking for confirmation; the positive button starts the delete
 * through ConfirmDeleteListener2, and the negative one only closes the dialog.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.DialogBuilder;

class DeletePlanClickListener implements View.OnClickListener {
    final VisitPlanViewActivity activity;
    DeletePlanClickListener(VisitPlanViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new DialogBuilder(activity).setTitle("警告").setMessage("确定删除该拜访计划？").
                setPositiveButton("确定", new ConfirmDeleteListener2(this)).
                setNegativeButton("取消", new CancelDeleteListener(this)).show();
    }
}
