package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.util.DataSyncManager;
import com.zalronix.webview.MMAWebView;

import java.io.File;

class CacheClearLongClickListener
  implements View.OnLongClickListener
{
  final HomeWorkGridBuilder builder;

  CacheClearLongClickListener(HomeWorkGridBuilder paramHomeWorkGridBuilder)
  {
    this.builder = paramHomeWorkGridBuilder;
  }

  /**
   * A long press deletes the web view cache directory. Returning true consumes the press, so no
   * click follows it.
   */
  public boolean onLongClick(View paramView)
  {
    DataSyncManager.deleteFile(new File(MMAWebView.CACHE_DIR));
    this.builder.activity.showToast("缓存已清除", 0);
    return true;
  }
}
