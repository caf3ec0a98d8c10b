/*
 * Opens VisitPlanViewActivity for the plan in activity.visitPlan, passing the plan id and
 * forVisiting set to true. A missing plan, or a plan whose operation type is not NONE, stops the
 * click with a notice dialog instead. Each notice's OK handler only closes that dialog.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.view.DialogBuilder;

/**
 * 点击后按今天的拜访计划开始拜访；没有计划或计划尚未提交时弹窗提示
 */
class VisitPlanClickListener implements View.OnClickListener {
    final VisitNavigationActivity activity;

    VisitPlanClickListener(VisitNavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // No plan for today: show a notice and return before visitPlan is read below.
        if (null == activity.visitPlan) {
            new DialogBuilder(activity.getContext())
                    .setMessage("您未制定过今天的拜访计划")
                    .setPositiveButton("确定", new NoPlanDialogListener(this))
                    .show();
            return;
        }

        // Only NONE passes; any other operation type, DRAFT_ADD for example, is treated as not yet
        // submitted.
        if (OperationTypeEnum.NONE != activity.visitPlan.getOperationType()) {
            new DialogBuilder(activity.getContext())
                    .setMessage("今天的拜访计划尚未提交，请通过 设置->同步数据 提交后才能按计划拜访")
                    .setPositiveButton("确定", new UnsubmittedPlanDialogListener(this))
                    .show();
            return;
        }

        Intent intent = new Intent(activity.getContext(), VisitPlanViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("visitPlanId", activity.visitPlan.getId());
        bundle.putBoolean("forVisiting", true);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
