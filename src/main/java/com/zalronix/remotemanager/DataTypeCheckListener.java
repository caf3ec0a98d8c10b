/*
 * Mirrors each tick in the multi-choice statistic-type dialog into the activity's checked array,
 * which the confirm, select-all and query handlers later read.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DataTypeCheckListener implements DialogInterface.OnMultiChoiceClickListener {

	final DataTypeDialogClickListener dataTypeHandler;
	DataTypeCheckListener(final DataTypeDialogClickListener dataTypeHandler) {
		this.dataTypeHandler = dataTypeHandler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		dataTypeHandler.activity.dataTypeChecked[which] = isChecked;
	}
	
}
