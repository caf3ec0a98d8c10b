/*
 * Click handler for the report's edit button; it opens the report edit screen with the current
 * report's id as the only extra.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class EditReportClickListener implements View.OnClickListener {
    final PromotionActivityReportActivity activity;
    
    
    EditReportClickListener(PromotionActivityReportActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        // 开启活动报告编辑页面
        Intent intent = new Intent(activity.getContext(), PromotionActivityReportEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("mIntentParamReportId", activity.report.getId());
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Finishing this screen means back navigation from the edit screen does not return here.
        activity.finish();
    }
}
