/*
 * Button handler for a SearchClickListener2 dialog that only dismisses the dialog it was attached
 * to, changing nothing else.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DismissListenerB implements DialogInterface.OnClickListener {

    final SearchClickListener2 owner;

    DismissListenerB(SearchClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
