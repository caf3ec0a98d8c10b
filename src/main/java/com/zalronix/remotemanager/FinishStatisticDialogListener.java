package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and finishes the statistics activity, whichever button was pressed.
 */
class FinishStatisticDialogListener implements DialogInterface.OnClickListener {
    final ProductInOrderStatisticActivity activity;

    FinishStatisticDialogListener(ProductInOrderStatisticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
