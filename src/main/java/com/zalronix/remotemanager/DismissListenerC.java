/*
 * Closes a dialog shown by SearchClickListener2 when the user taps its button; no further work
 * happens in this handler.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DismissListenerC implements DialogInterface.OnClickListener {

    final SearchClickListener2 owner;

    DismissListenerC(SearchClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
