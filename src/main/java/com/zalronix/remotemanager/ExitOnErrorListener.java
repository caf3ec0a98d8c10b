/*
 * Button handler of the load-error dialog; it closes the dialog and finishes the report activity,
 * reached through the error task and its load task.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ExitOnErrorListener implements DialogInterface.OnClickListener {
    final ReportLoadErrorTask host;
    
    
    ExitOnErrorListener(ReportLoadErrorTask host) {
        this.host = host;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        host.task.activity.finish();
    }
}
