/*
 * Negative button of the submit confirmation: it only closes the dialog, so nothing is submitted
 * and the form stays open for edits.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CancelRecheckClickListener implements DialogInterface.OnClickListener {
  final SubmitClickListener submitHandler;

  CancelRecheckClickListener(SubmitClickListener submitHandler) {
    this.submitHandler = submitHandler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
