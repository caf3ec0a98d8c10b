/*
 * Only button of the non-cancelable data error dialog: closes it and finishes the add activity,
 * since no task could be loaded to edit.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

  class ExitOnClickListener implements DialogInterface.OnClickListener {
    final ShowDataErrorRunnable3 errorRunnable;

    ExitOnClickListener(ShowDataErrorRunnable3 errorRunnable) {
      this.errorRunnable = errorRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      this.errorRunnable.loader.activity.finish();
    }
  }
