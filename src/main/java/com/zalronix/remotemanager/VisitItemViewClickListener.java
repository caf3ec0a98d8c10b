/*
 * Opens VisitActivity read-only for the visit stored in the clicked row's tag, passing its id as
 * visitId with viewOnly true. The add-customer path differs: it passes customerId with viewOnly
 * false.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.VisitationTable;

class VisitItemViewClickListener implements View.OnClickListener {
    final VisitListWithTabActivity activity;

    VisitItemViewClickListener(VisitListWithTabActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        VisitationTable visit = (VisitationTable)view.getTag();
        Intent intent = new Intent(this.activity.getContext(), VisitActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("visitId", visit.getId());
        bundle.putBoolean("viewOnly", true);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}
