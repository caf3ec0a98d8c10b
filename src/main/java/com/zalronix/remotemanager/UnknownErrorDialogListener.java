/*
 * Handler for the unknown-error dialog. It closes the dialog and finishes the editor activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class UnknownErrorDialogListener implements DialogInterface.OnClickListener
{
    final UnknownErrorDialogRunnable errorRunnable;
    
    UnknownErrorDialogListener(UnknownErrorDialogRunnable _errorRunnable)
    {
        errorRunnable = _errorRunnable;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        errorRunnable.submitTask.activity.finish();
    }
}
