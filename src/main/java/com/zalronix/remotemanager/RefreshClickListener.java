/*
 * Handles the visit list refresh button. With no network it offers to open the wireless settings.
 * Otherwise it clears the items, resets offset and noMoreData, hides the list, shows a
 * non-cancelable waiting dialog and starts a RefreshTask thread that loads pages again.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.WaitingDialog;

class RefreshClickListener implements View.OnClickListener {
	final VisitListActivity activity;
	RefreshClickListener(VisitListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {

        if (!BaseActivity.isNetworkAvailable()) {
            DialogBuilder builder = new DialogBuilder(activity.getContext());

            builder.setTitle("网络未开启")
                    .setMessage("请先开启数据网络或Wifi。")
                    .setPositiveButton("确定", new OpenWirelessSettingsListener3(this))
                    .setNegativeButton("取消", new NetworkCancelListener(this))
                    .show();
            return;
        }
		activity.visitItems.clear();
		
		// Adds the loading footer back if it is missing; LoadMoreScrollListener3 only pages when a
		// footer is attached.
		if (activity.listView.getFooterViewsCount() < 1) {
			activity.listView.addFooterView(activity.footerView, null, false);
		}
		
		activity.listView.setVisibility(View.GONE);
		
		activity.offset = 0;
		activity.noMoreData = false;
		activity.adapter.notifyDataSetChanged();
		
		activity.loadingDialog =
		new WaitingDialog(activity.getContext(), "正在更新数据，请稍候");
		activity.loadingDialog.show();
		activity.loadingDialog.setCancelable(false);
		
		// Keeping the thread in loadThread lets RefreshTask check that it is still the current
		// load before it posts its follow-up to the UI thread.
		activity.loadThread = new Thread(new RefreshTask(this));
		activity.loadThread.start();
	}
}
