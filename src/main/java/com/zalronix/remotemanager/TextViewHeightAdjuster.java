/*
 * Sets a TextView's height to its line count times its line height, plus 36 dp of padding. For
 * example, 4 lines of 40 px at density 2.0 give 160 + 72 = 232 px.
 */
package com.zalronix.remotemanager;

import android.widget.TextView;

class TextViewHeightAdjuster implements Runnable {

	final DailyReportActivity activity;
	final TextView view;

	TextViewHeightAdjuster(DailyReportActivity activity, TextView view){
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		// The line count comes from the view's current layout, so the result depends on when this
		// runs.
		int lineNum = view.getLineCount();
		int lineHeight = view.getLineHeight();
		int height = lineNum * lineHeight;
		int padding = (int) (36.0f * this.activity.getResources()
				.getDisplayMetrics().density);
		view.setHeight(height + padding);
	}

}
