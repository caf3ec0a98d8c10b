/*
 * Handles taps on rows whose tag holds a visit. A visit still marked ADD first brings up a sync
 * prompt: yes runs the sync, and no opens the visit's detail. Any other visit opens its detail
 * directly. A row with no visit tag is ignored.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.VisitationTable;
import com.zalronix.remotemanager.view.DialogBuilder;

class VisitItemClickListener2 implements View.OnClickListener {
    final VisitListActivity activity;

    VisitItemClickListener2(VisitListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        VisitationTable visit = (VisitationTable)view.getTag();
        if(visit != null) {
            if(OperationTypeEnum.ADD == visit.getOperationType()) {
                (new DialogBuilder(this.activity.getContext())).setTitle("提示").setMessage("现在立即同步数据？").setPositiveButton("是", new SyncConfirmListener(this)).setNegativeButton("否", new SyncCancelListener(this, visit)).show();
            } else {
                this.activity.openVisitDetail(visit);
            }
        }

    }
}
