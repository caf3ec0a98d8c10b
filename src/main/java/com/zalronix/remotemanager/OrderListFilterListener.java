/*
 * Reloads the order list when the user selector's selection changes, but only if at least one user
 * id is selected. A null or empty selection leaves the list as it is.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.OnSelectionChangedListener;

/**
 * 当用户进行了用户筛选操作时的处理逻辑。
 * 
 *
 */
class OrderListFilterListener implements OnSelectionChangedListener {

	@Override
	public void onSelectionChanged() {
		if (activity.userSelector.getSelectedUsersId() == null
				|| activity.userSelector.getSelectedUsersId().isEmpty())
			return;
		activity.reload();
	}
	
	final OrderListActivity activity;

	OrderListFilterListener(OrderListActivity ctx) {
		activity = ctx;
	}

}
