/*
 * Applies the multi-choice dialog's result. For each option it enables or disables the matching
 * attribute value and builds the comma-separated text shown in the owner's value view. It asks the
 * activity to refresh dependent attributes if any tick differs from the starting state.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.util.Log;

class CustomerOptionConfirmListener implements DialogInterface.OnClickListener {
	
	final CustomerAttributeClickListener owner;
	final boolean[] checked;
	final boolean[] initialChecked;
	final String[] labels;
	final EditAttributeHolder tag;
	final int[] indexes;
	
	CustomerOptionConfirmListener(CustomerAttributeClickListener owner,
											boolean[] checked, boolean[] initialChecked, String[] labels, EditAttributeHolder tag, int[] indexes) {
		this.owner = owner;
		this.checked = checked;
		this.initialChecked = initialChecked;
		this.labels = labels;
		this.tag = tag;
		this.indexes = indexes;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		boolean valueChanged = false;
		String displayValue = null;
		for (int i = 0; i < checked.length; i++) {
			// Once true the flag stays true, so it means that at least one option changed.
			valueChanged = !valueChanged && initialChecked[i] != checked[i] ? true : valueChanged;
			if (checked[i]) {
				// With A and C ticked the text becomes "A, C"; with nothing ticked it stays null
				// and the view is cleared.
				if (null == displayValue)
					displayValue = labels[i];
				else
					displayValue += ", " + labels[i];
				
				tag.attributeValues.get(indexes[i]).setDisabled(false);
				if (tag.attributeValues.get(indexes[i]).getId() < 0)
					tag.attributeValues.get(indexes[i]).setId(-tag.attributeValues.get(indexes[i]).getId());
			} else {
				Log.e(owner.activity.logTag, "robin " + tag.attributeType.getName());
				tag.attributeValues.get(indexes[i]).setDisabled(true);
			}
		}
		owner.valueView.setText(displayValue);
		dialog.dismiss();
		
		if (valueChanged)
			owner.activity.refreshDependentAttributes(tag);
	}

}
