/*
 * Dismisses a dialog raised by SearchClickListener2 when its button is tapped, and takes no other
 * action on the search state.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DismissListenerA implements DialogInterface.OnClickListener {

    final SearchClickListener2 owner;

    DismissListenerA(SearchClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
