/*
 * Dismisses the dialog, opens an empty customer edit screen and finishes the adding activity, so
 * going back from the editor does not return to it.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;

class StartEditListener implements DialogInterface.OnClickListener {
    final CustomerListForAddingActivity activity;

    StartEditListener(CustomerListForAddingActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity.getContext(), CustomerInfoEditActivity.class));
        activity.finish();
    }
}
