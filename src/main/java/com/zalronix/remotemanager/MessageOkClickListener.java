/*
 * OK button for a validation message: it only closes the dialog, leaving the form open so the user
 * can correct the input.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class MessageOkClickListener implements DialogInterface.OnClickListener {
  final ShowErrorMessageRunnable messageDialog;

  MessageOkClickListener(ShowErrorMessageRunnable messageDialog) {
    this.messageDialog = messageDialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
