/*
 * Posted to the UI thread when UserStatisticLoader fails. It closes the loading dialog, then shows
 * a non-cancelable message dialog with a single button. That button, through
 * UserStatisticErrorClickListener, finishes the activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class UserStatisticErrorRunnable implements Runnable {

	final UserStatisticLoader loader;

	UserStatisticErrorRunnable(UserStatisticLoader statisticLoader) {
		loader = statisticLoader;
	}

	@Override
	public void run()
	{
		if (loader.activity.loadingDialog != null && loader.activity.loadingDialog.isShowing())
		{
			loader.activity.loadingDialog.dismiss();
			loader.activity.loadingDialog = null;
		}
		(new DialogBuilder(loader.activity.getContext())).setMessage("\u6570\u636E\u5F02\u5E38\uFF0C\u8BF7\u901A\u8FC7 \u8BBE\u7F6E->\u62A5\u544A\u9519\u8BEF \u63D0\u4EA4\u9519\u8BEF\u62A5\u544A").setCancelable(false).setPositiveButton("\u786E\u5B9A", new UserStatisticErrorClickListener(this)).show();
	}
}
