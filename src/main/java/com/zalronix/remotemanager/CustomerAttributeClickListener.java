/*
 * Opens a multi-choice dialog for a multi-value customer attribute. The holder in the clicked
 * view's tag supplies the allowed options, sorted by display order and id, and the existing
 * attribute values. Parallel arrays record each option's label, the position of its value and
 * whether that value is enabled. CustomerOptionChoiceListener writes ticks into the checked array,
 * and CustomerOptionConfirmListener reads that same array with the initialChecked snapshot when
 * the user confirms.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTypeSelectionOptionTable;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.util.ArrayList;
import java.util.Collections;

class CustomerAttributeClickListener implements View.OnClickListener {
	
	final CustomerInfoEditActivity activity;
	final TextView valueView;
	
	CustomerAttributeClickListener(CustomerInfoEditActivity activity, TextView valueView) {
		this.activity = activity;
		this.valueView = valueView;
	}

	@Override
	public void onClick(View view) {
		final EditAttributeHolder tag = (EditAttributeHolder) view.getTag();
		
		// Sorting a copy leaves the order of the holder's own allowedOptions untouched.
		ArrayList sortedOptions = new ArrayList(tag.allowedOptions.size());
		for (CustomerAttributeTypeSelectionOptionTable option : tag.allowedOptions)
			sortedOptions.add(option);
		Collections.sort(sortedOptions, new CustomerOptionComparator(this));
		boolean[] initialChecked = new boolean[sortedOptions.size()];
		final boolean[] checked = new boolean[sortedOptions.size()];
		final int[] indexes = new int[sortedOptions.size()];
		final String[] labels = new String[sortedOptions.size()];
		
		// Find each option's attribute value and whether it is currently enabled.
		int i = 0;
		for (CustomerAttributeTypeSelectionOptionTable option : (ArrayList<CustomerAttributeTypeSelectionOptionTable>) sortedOptions) {
			checked[i] = false;
			labels[i] = option.getValue();
			
			// An option with no matching value keeps indexes[i] at the array default of 0 and
			// stays unchecked.
			int index = 0;
			for (CustomerAttributeTable attributeValue : tag.attributeValues) {
				if (attributeValue.getOptionValue() != null && attributeValue.getOptionValue().getId() == option.getId()) {
					indexes[i] = index;
					if (!attributeValue.getDisabled())
						checked[i] = true;
					break;
				}
				index++;
			}
			// The confirm listener compares against this snapshot to tell whether anything
			// changed.
			initialChecked[i] = checked[i];
			i++;
		}
		
		new DialogBuilder(activity.getContext())
		.setTitle(tag.attributeType.getName())
		.setMultiChoiceItems(labels, checked, new CustomerOptionChoiceListener(this, checked))
		.setPositiveButton("确定", new CustomerOptionConfirmListener(this, checked, initialChecked, labels, tag, indexes))
		.show();
	}

}
