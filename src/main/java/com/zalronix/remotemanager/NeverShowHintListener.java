/*
 * Handles the hint's decline button. It saves prefDisHintCustMap as true with a synchronous
 * commit, which suppresses the hint later, then dismisses the dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class NeverShowHintListener implements DialogInterface.OnClickListener {
    final MapLocationUpdater owner;

    NeverShowHintListener(MapLocationUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        MainApplication.getPrefs().edit().putBoolean("prefDisHintCustMap", true).commit();
        dialog.dismiss();
    }
}
