/*
 * Button handler for the load-error dialog shown by LoadErrorRunnable2: it closes the dialog, then
 * finishes the plan editing activity it reaches through the error task's loader.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ErrorDialogExitListener implements DialogInterface.OnClickListener {
    final LoadErrorRunnable2 errorTask;

    ErrorDialogExitListener(LoadErrorRunnable2 errorTask) {
        this.errorTask = errorTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        //返回上级页面
        errorTask.loader.activity.finish();
    }
}
