/*
 * Records each tick or untick from the multi-choice dialog in the checked array it shares with
 * CustomerOptionConfirmListener, which reads that array when the user confirms.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class CustomerOptionChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	
	final CustomerAttributeClickListener owner;
	final boolean[] checked;
	
	CustomerOptionChoiceListener(CustomerAttributeClickListener owner, boolean[] checked) {
		this.owner = owner;
		this.checked = checked;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		checked[which] = isChecked;
	}

}
