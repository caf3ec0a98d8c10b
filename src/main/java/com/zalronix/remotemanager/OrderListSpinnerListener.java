/*
 * Reloads the order list each time the query-type spinner reports a selection, whatever item was
 * picked. Losing the selection does nothing.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

/**
 * 订单查询时根据不同的查询类型，对列表进行相应的刷新。
 * 
 *
 */
class OrderListSpinnerListener implements AdapterView.OnItemSelectedListener {

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1,
			int arg2, long arg3) {
		activity.reload();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
	
	final OrderListActivity activity;
	
	OrderListSpinnerListener(OrderListActivity ctx) {
		activity = ctx;
	}

}
