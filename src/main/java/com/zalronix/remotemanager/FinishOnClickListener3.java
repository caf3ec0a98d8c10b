package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * Button handler for the success dialog. It dismisses the dialog and closes the edit activity.
 */
class FinishOnClickListener3 implements DialogInterface.OnClickListener {
    final SubmitResultPresenter result;

    FinishOnClickListener3(SubmitResultPresenter result) {
        this.result = result;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        result.task.activity.finish();
    }
}
