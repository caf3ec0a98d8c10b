/*
 * OK button of the reset-data message shown when the task could not be turned into JSON; it only
 * closes the dialog and leaves the activity open.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class ResetDataErrorOkListener implements DialogInterface.OnClickListener {
  final ShowResetDataErrorRunnable errorRunnable;

  ResetDataErrorOkListener(ShowResetDataErrorRunnable errorRunnable) {
    this.errorRunnable = errorRunnable;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
