/*
 * Wraps one OrderTable for the order list. It makes sure the creator's row is loaded, and it
 * precomputes a short month-and-day label from the last modification time.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.OrderTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.Calendar;

/**
 * 订单条目封装类。
 * 
 *
 */
final class OrderItem {
	
	public OrderItem(OrderListActivity ctx, OrderTable orderTable) {
		activity = ctx;
		order = orderTable;
		// A null creator name is taken as an unloaded row and refreshed from the database; a
		// failed refresh is ignored.
		if (order.getCreator().getName() == null) {
			try {
				ctx.getDatabaseHelper().getDao(UserTable.class).refresh(order.getCreator());
			} catch (Exception e) {
			}
		}
		
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(order.getLastModifyTime());
		time.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from zero, so the fourth month gives 3 and the label starts with
		// 4.
		dateText =
			time.get(Calendar.MONTH) + 1
			+ ctx.getString(R.string.month)
			+ time.get(Calendar.DAY_OF_MONTH)
			+ ctx.getString(R.string.day);

	}

	public OrderTable order;

	public String dateText;
	
	final OrderListActivity activity;

}
