/*
 * Dialog button listener that only dismisses its dialog and keeps no state.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
    DismissOnClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
