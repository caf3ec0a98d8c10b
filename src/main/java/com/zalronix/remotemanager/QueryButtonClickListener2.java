package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.view.DialogBuilder;

/**
 * Checks the organization, then the time range, and opens OrderStatisticActivity for the chosen
 * organization with its sub-organizations.
 */
class QueryButtonClickListener2 implements View.OnClickListener {

    final OrderStatisticQueryActivity activity;

    QueryButtonClickListener2(OrderStatisticQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // OrgIdChangeListener stores a negative id while no organization is chosen.
        if (activity.organizationId < 0) {
            new DialogBuilder(activity.getContext()).setMessage("请先选择组织机构。")
                    .setPositiveButton("确定", null).show();
        } else if (activity.startTime <= 0 || activity.endTime <= 0) {
            new DialogBuilder(activity.getContext()).setMessage("请先选择起止时间。")
                    .setPositiveButton("确定", null).show();
        } else if (activity.startTime >= activity.endTime) {
            new DialogBuilder(activity.getContext()).setMessage("结束时间必须大于开始时间。")
                    .setPositiveButton("确定", null).show();
        } else {
            Intent intent = new Intent(activity.getContext(), OrderStatisticActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("orgId", activity.organizationId);
            bundle.putLong("startTime", activity.startTime);
            bundle.putLong("endTime", activity.endTime);
            bundle.putBoolean("ignoreSubOrg", false);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
