/*
 * Moves the single-choice mark to the tapped row, records it in the builder and notifies the
 * caller's listener with the builder's dialog.
 */
package com.zalronix.remotemanager.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

class RadioItemClickListener implements AdapterView.OnItemClickListener {

	final DialogBuilder builder;

	RadioItemClickListener(DialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View viewTemp, int position, long id) {
		// Maps the old checked position to a child index: checkedItem 7 with first visible 5 is
		// child 2; if that row is off screen the lookup fails and the catch skips it.
		try {
			// 取消之前可能存在的选中标识
			if (builder.checkedItem >= 0)
				((TextView) parent.getChildAt(builder.checkedItem - parent.getFirstVisiblePosition()).findViewById(R.id.tvName)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} catch (Exception e) {}

		builder.checkedItem = position;

		try {
			// 为选中项添加标识
			((TextView) viewTemp.findViewById(R.id.tvName)).setCompoundDrawablesWithIntrinsicBounds(null, null, builder.context.getResources().getDrawable(R.drawable.ic_radio), null);
		} catch (Exception e) {}

		builder.singleChoiceListener.onClick(builder.dialog, position);
	}
}
