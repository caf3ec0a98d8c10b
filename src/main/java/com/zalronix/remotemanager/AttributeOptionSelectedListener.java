/*
 * Handles a choice in a single-value attribute spinner. It reads the holder from the spinner's tag
 * and either stores the chosen option in the holder's first value or disables that value for the
 * empty choice. It asks the activity to refresh dependent attributes only when the effective
 * option changed.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

import com.zalronix.remotemanager.common.offlinedb.CustomerAttributeTypeSelectionOptionTable;

import java.util.ArrayList;

class AttributeOptionSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final CustomerInfoEditActivity activity;
	final ArrayList options;
	
	AttributeOptionSelectedListener(CustomerInfoEditActivity activity, ArrayList options) {
		this.activity = activity;
		this.options = options;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		EditAttributeHolder holder = (EditAttributeHolder) parent.getTag();
		
		CustomerAttributeTypeSelectionOptionTable oldOption = null;
		// Captured before the value is changed, because setOptionValue below overwrites the same
		// object; a disabled value counts as having no option.
		if (!holder.attributeValues.get(0).getDisabled())
			oldOption = holder.attributeValues.get(0).getOptionValue();
		
		// Position 0 is the empty choice; options start at position 1.
		if (position == 0) {
			holder.attributeValues.get(0).setDisabled(true);
		} else {
			// A negative id is made positive once the value becomes active, so -7 becomes 7.
			if (holder.attributeValues.get(0).getId() < 0)
				holder.attributeValues.get(0).setId(-holder.attributeValues.get(0).getId());
			// The list is shifted by one for the empty entry, so position 2 selects
			// options.get(1).
			holder.attributeValues.get(0).setOptionValue((CustomerAttributeTypeSelectionOptionTable) options.get(position - 1));
			holder.attributeValues.get(0).setDisabled(false);
		}
		
		CustomerAttributeTypeSelectionOptionTable newOption = null;
		if (!holder.attributeValues.get(0).getDisabled())
			newOption = holder.attributeValues.get(0).getOptionValue();
		
		// The id comparison is reached only with a non-null newOption, because a null newOption
		// with a non-null old one already matches the second clause.
		if (null == oldOption && null != newOption
					|| null != oldOption && null == newOption
					|| null != oldOption && oldOption.getId() != newOption.getId())
			activity.refreshDependentAttributes(holder);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		return;
	}

}
