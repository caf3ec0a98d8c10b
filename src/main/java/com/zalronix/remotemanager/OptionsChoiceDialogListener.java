/*
 * Applies a multi-choice dialog's selection when its positive button is pressed. Index i maps
 * through indexes[i] to an attribute in holder.attrs; checked options enable their attribute and
 * make a negative id positive, while unchecked ones disable it. The checked labels become the
 * owner's text view text, and dependent attributes are refreshed if any checkbox differs from its
 * state when the dialog opened.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.util.Log;

class OptionsChoiceDialogListener implements DialogInterface.OnClickListener {

	final OptionsClickListener owner;
	final boolean[] checked;
	final boolean[] previousChecked;
	final String[] labels;
	final VisitFieldItem holder;
	final int[] indexes;

	OptionsChoiceDialogListener(OptionsClickListener owner,
			boolean[] checked, boolean[] previousChecked, String[] labels,
			VisitFieldItem holder, int[] indexes) {
		this.owner = owner;
		this.checked = checked;
		this.previousChecked = previousChecked;
		this.labels = labels;
		this.holder = holder;
		this.indexes = indexes;
	}

	public void onClick(DialogInterface dialog, int which) {
		String displayText = null;

		boolean needRefreshBehavior = false;
		for (int i = 0; i < this.checked.length; ++i) {
			// Once true, needRefreshBehavior stays true. Example: previous {true, false} and
			// current {true, true} set it at i = 1.
			needRefreshBehavior = !needRefreshBehavior && this.previousChecked[i] != this.checked[i] ? true
					: needRefreshBehavior;

			if (this.checked[i]) {
				// Labels are joined in sorted-option order, e.g. "A, C" when options 0 and 2 are
				// checked.
				displayText = displayText == null ? this.labels[i]
						: displayText + ", " + this.labels[i];
				this.holder.attrs.get(this.indexes[i]).setDisabled(false);

				if (this.holder.attrs.get(this.indexes[i]).getId() < 0) {
					this.holder.attrs.get(this.indexes[i]).setId(
							-this.holder.attrs.get(this.indexes[i]).getId());
				}
			} else {
				Log.e(this.owner.activity.logTag, "robin "
						+ holder.attrType.getName());
				this.holder.attrs.get(this.indexes[i]).setDisabled(true);
			}
		}

		// With nothing checked, displayText stays null and the text view is cleared.
		owner.textView.setText(displayText);
		dialog.dismiss();

		if (needRefreshBehavior) {
			this.owner.activity.refreshDependentAttributes(holder);
		}
	}

}
