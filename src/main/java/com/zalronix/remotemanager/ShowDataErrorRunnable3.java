/*
 * Runs on the UI thread when loading fails: closes the loading dialog and shows a non-cancelable
 * data error message whose only button, ExitOnClickListener, finishes the activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class ShowDataErrorRunnable3 implements Runnable {
  final DraftLoader loader;

  ShowDataErrorRunnable3(DraftLoader loader) {
    this.loader = loader;
  }

  @Override
  public void run() {
    if (this.loader.activity.loadingDialog != null 
        && this.loader.activity.loadingDialog.isShowing()) {
      this.loader.activity.loadingDialog.dismiss();
      this.loader.activity.loadingDialog = null;
    }
    new DialogBuilder(this.loader.activity.getContext()).setCancelable(false)
        .setMessage("数据异常，请退出应用重试").setPositiveButton("确定", new ExitOnClickListener(this))
        .show();
  }
}
