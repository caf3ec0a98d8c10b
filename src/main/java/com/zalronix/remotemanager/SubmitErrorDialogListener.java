/*
 * Error dialog handler for a failed submit. It closes the dialog and finishes the editor activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SubmitErrorDialogListener implements DialogInterface.OnClickListener
{
    final SubmitResultHandler handler;
    
    SubmitErrorDialogListener(SubmitResultHandler _handler)
    {
        handler = _handler;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        handler.task.activity.finish();
    }
}
