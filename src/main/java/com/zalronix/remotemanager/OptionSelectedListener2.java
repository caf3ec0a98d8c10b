/*
 * Handles spinner selection for a single-choice field whose VisitFieldItem holder is stored as the
 * spinner's tag. Every change writes to the holder's first attribute, and dependent attributes are
 * refreshed only when the effective option changes.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.AdapterView;

import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateAttributeTypeSelectionOptionTable;

import java.util.ArrayList;

class OptionSelectedListener2 implements AdapterView.OnItemSelectedListener {

	final VisitActivity activity;
	final ArrayList<VisitationTemplateAttributeTypeSelectionOptionTable> options;

	OptionSelectedListener2(VisitActivity activity,
			ArrayList<VisitationTemplateAttributeTypeSelectionOptionTable> options) {
		this.activity = activity;
		this.options = options;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		VisitFieldItem holder = (VisitFieldItem) parent.getTag();
		// The effective option is null while the attribute is disabled, so a disabled attribute
		// counts as having no selection, whatever option value it still holds.
		VisitationTemplateAttributeTypeSelectionOptionTable beforeSetting = holder.attrs
				.get(0).getDisabled() ? null : holder.attrs.get(0)
				.getOptionValue();

		// Position 0 maps to no option and disables the attribute. Later positions are shifted by
		// one, e.g. position 3 picks options.get(2).
		if (position == 0) {
			holder.attrs.get(0).setDisabled(true);
		} else {
			if (holder.attrs.get(0).getId() < 0) {
				holder.attrs.get(0).setId(-holder.attrs.get(0).getId());
			}
			holder.attrs.get(0).setOptionValue(this.options.get(position - 1));
			holder.attrs.get(0).setDisabled(false);
		}

		VisitationTemplateAttributeTypeSelectionOptionTable afterSetting = holder.attrs
				.get(0).getDisabled() ? null : holder.attrs.get(0)
				.getOptionValue();

		// Example: going from option id 5 to id 8 refreshes; picking position 0 makes after null
		// and refreshes; reselecting id 5 refreshes nothing.
		if ((beforeSetting == null && afterSetting != null)
				|| (beforeSetting != null && afterSetting == null)
				|| (beforeSetting != null && beforeSetting.getId() != afterSetting
						.getId())) {
			this.activity.refreshDependentAttributes(holder);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// DO NOTHING
	}

}
