/*
 * Opens the visit screen for the tapped history row, passing the visit's id as visitId and
 * viewOnly set to true.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class HistoryVisitItemClickListener implements AdapterView.OnItemClickListener {
    HistoryVisitItemClickListener(StoreFrontStatisticHistoryVisitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent callIntent = new Intent(activity.getContext(), VisitActivity.class);
        Bundle bundle = new Bundle();
        // The position indexes the activity's visits list directly, so it relies on that list
        // matching the rows the adapter showed.
        bundle.putLong("visitId", activity.visits.get(position).getId());
        bundle.putBoolean("viewOnly", true);
        callIntent.putExtras(bundle);
        activity.startActivity(callIntent);
    }

    private final StoreFrontStatisticHistoryVisitActivity activity;
}
