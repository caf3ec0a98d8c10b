/*
 * Toggles a tapped multi-choice row, updating the builder's checkedItems, the row's checkbox icon
 * and then the caller's OnMultiChoiceClickListener.
 */
package com.zalronix.remotemanager.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

class CheckboxItemClickListener implements AdapterView.OnItemClickListener {

	final DialogBuilder builder;

	CheckboxItemClickListener(DialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The flag is flipped first so the icon and the listener both see the new state; the array
		// is the builder's clone, so the caller's own array is not touched.
		builder.checkedItems[position] = !builder.checkedItems[position];
		if (builder.checkedItems[position])
			((TextView) view.findViewById(R.id.tvName)).setCompoundDrawablesWithIntrinsicBounds(null, null, builder.context.getResources().getDrawable(R.drawable.ic_checkbox_selected), null);
		else
			((TextView) view.findViewById(R.id.tvName)).setCompoundDrawablesWithIntrinsicBounds(null, null, builder.context.getResources().getDrawable(R.drawable.ic_checkbox_unselected), null);
		builder.multiChoiceListener.onClick(builder.dialog, position, builder.checkedItems[position]);
	}
}
