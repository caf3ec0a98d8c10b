/*
 * Handles the button on the failure dialog shown by AfterSaveRunnable; pressing it only dismisses
 * that dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener
{
    final AfterSaveRunnable parent;

    DismissClickListener2(AfterSaveRunnable parent)
    {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
