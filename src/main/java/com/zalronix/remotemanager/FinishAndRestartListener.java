/*
 * Button listener for the cancel-result dialog. It dismisses the dialog and finishes the order
 * view activity. If the originating CancelOrderTask was created with restart set, it then
 * relaunches the same intent without animation, so the screen reloads.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.content.Intent;

class FinishAndRestartListener implements DialogInterface.OnClickListener {
    final CancelOrderResultTask parent;

    FinishAndRestartListener(CancelOrderResultTask coResultTask) {
        this.parent = coResultTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.owner.activity.finish();
        if (parent.owner.restart) {
            Intent intent = parent.owner.activity.getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            parent.owner.activity.startActivity(intent);
        }
    }
}
