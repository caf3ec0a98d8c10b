/*
 * Copies each checkbox toggle into the shared checked array by position, so the array holds the
 * live selection when the positive-button handler reads it.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class MultiChoiceListener2 implements DialogInterface.OnMultiChoiceClickListener {

	final OptionsClickListener owner;
	final boolean[] checked;

	MultiChoiceListener2(OptionsClickListener owner, boolean[] checked) {
		this.owner = owner;
		this.checked = checked;
	}

	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		checked[which] = isChecked;
	}

}
