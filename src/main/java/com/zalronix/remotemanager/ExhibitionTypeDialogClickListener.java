/*
 * Shows a single-choice dialog of the template's exhibition type names in templateOwnsTypes order,
 * with no row preselected; a pick goes to ExhibitionTypeChooseListener. With no template types the
 * click does nothing, and templateOwnsTypes must already be non-null.
 */
package com.zalronix.remotemanager;

import android.view.View;

class ExhibitionTypeDialogClickListener implements View.OnClickListener {
	final ExhibitionListActivity activity;

	ExhibitionTypeDialogClickListener(ExhibitionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (this.activity.templateOwnsTypes.size() > 0) {
			String[] typeNames = new String[this.activity.templateOwnsTypes.size()];
			for (int i = 0; i < this.activity.templateOwnsTypes.size(); ++i)
				typeNames[i] = this.activity.templateOwnsTypes.get(i).getExhibitionType().getName();
			new com.zalronix.remotemanager.view.DialogBuilder(
					this.activity.getContext()).setTitle("选择陈列类型")
					.setSingleChoiceItems(typeNames, -1,
							new ExhibitionTypeChooseListener(this)).show();
		}
	}
}
