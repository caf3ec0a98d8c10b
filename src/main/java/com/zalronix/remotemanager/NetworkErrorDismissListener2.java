package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog, leaving the edit form open so it can be submitted again.
 */
class NetworkErrorDismissListener2 implements DialogInterface.OnClickListener {
    final SubmitResultPresenter result;

    NetworkErrorDismissListener2(SubmitResultPresenter result) {
        this.result = result;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
