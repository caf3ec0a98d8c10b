/*
 * When the dialog this listener is attached to is cancelled, it dismisses that dialog and then
 * finishes the attendance map activity, which closes the whole screen.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class AttendanceMapCancelListener
  implements DialogInterface.OnCancelListener
{
  final AttendanceMapActivity activity;

  AttendanceMapCancelListener(AttendanceMapActivity activity)
  {
    this.activity = activity;
  }

  public void onCancel(DialogInterface paramDialogInterface)
  {
    paramDialogInterface.dismiss();
    this.activity.finish();
  }
}
