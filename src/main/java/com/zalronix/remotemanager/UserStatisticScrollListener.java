package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.ValueChangeListener;

/**
 * Scrolls titlesScroll to the reported x/y position so the header follows the view that
 * reports to this listener.
 */
class UserStatisticScrollListener implements ValueChangeListener
{

	final UserStatisticActivity activity;

	UserStatisticScrollListener(UserStatisticActivity statisticActivity) {
		activity = statisticActivity;
	}

	@Override
	public void onScrolled(int x, int y, int oldX, int oldY)
	{
		activity.titlesScroll.scrollTo(x, y);
	}
}
