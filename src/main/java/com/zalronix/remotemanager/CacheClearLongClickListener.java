/*
 * Long-click handler that deletes the web view cache directory through DataSyncManager and then
 * shows a short toast; the grid attaches it to the status report entry.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.Toast;

import com.zalronix.remotemanager.util.DataSyncManager;
import com.zalronix.webview.MMAWebView;

import java.io.File;

class CacheClearLongClickListener
  implements View.OnLongClickListener
{
  final HomeWorkGridBuilder builder;

  CacheClearLongClickListener(HomeWorkGridBuilder builder)
  {
    this.builder = builder;
  }

  public boolean onLongClick(View paramView)
  {
    DataSyncManager.deleteFile(new File(MMAWebView.CACHE_DIR));
    this.builder.activity.showToast("缓存已清除", Toast.LENGTH_SHORT);
    // Returning true consumes the long click, so no ordinary click follows it.
    return true;
  }
}
