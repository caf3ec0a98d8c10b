/*
 * Opens a multi-choice dialog for a field whose VisitFieldItem holder is the clicked view's tag,
 * unless the activity is view-only. The allowed options are sorted by display order and then id,
 * and each one is matched by id to an attribute in holder.attrs to record its index and whether it
 * is enabled. MultiChoiceListener2 updates the shared current-selection array as boxes toggle.
 * OptionsChoiceDialogListener compares that array with the snapshot taken here to apply the
 * result.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.VisitationAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateAttributeTypeSelectionOptionTable;

import java.util.ArrayList;
import java.util.Collections;

class OptionsClickListener implements View.OnClickListener {

	final VisitActivity activity;
	final TextView textView;

	OptionsClickListener(VisitActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		if (this.activity.viewOnly) {
			return;
		}

		final VisitFieldItem holder = (VisitFieldItem) v.getTag();
		// The options are copied before sorting, so holder.allowedOptions keeps its own order.
		ArrayList<VisitationTemplateAttributeTypeSelectionOptionTable> sortedOptions = new ArrayList<VisitationTemplateAttributeTypeSelectionOptionTable>(
				holder.allowedOptions.size());
		for (VisitationTemplateAttributeTypeSelectionOptionTable option : holder.allowedOptions) {
			sortedOptions.add(option);
		}

		Collections.sort(sortedOptions, new OptionSortComparator2(this));

		// The two selection arrays, attrIndexes and optionStrings all run parallel to
		// sortedOptions, so slot i in each one refers to the i-th sorted option.
		final boolean[] beforeSelectedOptions = new boolean[sortedOptions
				.size()];
		final boolean[] currentSelectedOptions = new boolean[sortedOptions
				.size()];
		final int[] attrIndexes = new int[sortedOptions.size()];
		final String[] optionStrings = new String[sortedOptions.size()];

		int index = 0;
		for (VisitationTemplateAttributeTypeSelectionOptionTable option : sortedOptions) {
			currentSelectedOptions[index] = false;
			optionStrings[index] = option.getValue();

			int attrIndex = 0;
			// This is a linear search over attrs where the first attribute with a matching option
			// id wins. If none matches, attrIndexes[index] keeps its default of 0 and the option
			// starts unchecked.
			for (VisitationAttributeTable attr : holder.attrs) {
				if (attr.getOptionValue() != null
						&& attr.getOptionValue().getId() == option.getId()) {
					attrIndexes[index] = attrIndex;
					if (!attr.getDisabled()) {
						currentSelectedOptions[index] = true;
					}
					break;
				}

				attrIndex++;
			}

			// The snapshot is taken before the dialog opens, so later toggles change only
			// currentSelectedOptions.
			beforeSelectedOptions[index] = currentSelectedOptions[index];
			index++;
		}

		// currentSelectedOptions serves as the dialog's initial checks and is also passed to both
		// listeners, so all three share one array.
		new com.zalronix.remotemanager.view.DialogBuilder(
				this.activity.getContext())
				.setTitle(holder.attrType.getName())
				.setMultiChoiceItems(optionStrings, currentSelectedOptions,
						new MultiChoiceListener2(this, currentSelectedOptions))
				.setPositiveButton(
						"确定",
						new OptionsChoiceDialogListener(this,
								currentSelectedOptions, beforeSelectedOptions,
								optionStrings, holder, attrIndexes))
				.show();
	}

}
