package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.ValueChangeListener;

/**
 * Scrolls titlesScroll to the first two reported values so the header follows the view that
 * reports to this listener.
 */
class UserStatisticScrollListener implements ValueChangeListener
{

	final UserStatisticActivity activity;

	UserStatisticScrollListener(UserStatisticActivity statisticActivity) {
		activity = statisticActivity;
	}

	@Override
	public void onValueChanged(int i, int j, int k, int l)
	{
		activity.titlesScroll.scrollTo(i, j);
	}
}
