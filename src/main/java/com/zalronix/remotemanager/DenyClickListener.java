/*
 * Opens a dialog for the denial reason and stores its inflated view on the activity.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

class DenyClickListener implements View.OnClickListener {
    final VisitPlanViewActivity activity;
    DenyClickListener(VisitPlanViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // headerView must be kept on the activity because DenyConfirmListener later reads the
        // etText field from it.
        activity.headerView = LayoutInflater.from(activity.getContext()).inflate(R.layout.common_edittext_in_dialog, null);
        DialogBuilder dialogBuilder = new DialogBuilder(activity.getContext()).setTitle("请描述否决原因").
                setCustomView(activity.headerView).setPositiveButton("确定", new DenyConfirmListener(this));
        dialogBuilder.show();
    }
}
