/*
 * Leaves the form screen after deleting the activity's sub-form link row from the local database,
 * when one is set.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.DynamicSubFormBelongTable;

class ClearAndExitClickListener implements View.OnClickListener {

    final DynamicFormActivity activity;

    ClearAndExitClickListener(DynamicFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.subFormBelong != null) {
            // Any exception from the delete is discarded, so finish runs either way.
            try {
                activity.getDatabaseHelper().getTableDao(DynamicSubFormBelongTable.class).delete(activity.subFormBelong);
            } catch (Exception e) { }
        }
        activity.finish();
    }
}
