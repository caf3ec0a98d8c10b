package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog, so the edit activity stays open after a 1400 response.
 */
class NoPermissionDismissListener implements DialogInterface.OnClickListener {
    final SubmitResultPresenter result;

    NoPermissionDismissListener(SubmitResultPresenter result) {
        this.result = result;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
