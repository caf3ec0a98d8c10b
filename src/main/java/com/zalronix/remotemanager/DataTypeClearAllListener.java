/*
 * Negative-button handler of the statistic-type dialog when every type is ticked: unticks all
 * types in the activity's shared array, blanks the summary text and closes the dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DataTypeClearAllListener implements DialogInterface.OnClickListener {

	final DataTypeDialogClickListener dataTypeHandler;
	DataTypeClearAllListener(final DataTypeDialogClickListener dataTypeHandler) {
		this.dataTypeHandler = dataTypeHandler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		for(int i = 0; i < dataTypeHandler.activity.dataTypeChecked.length; i++) {
			dataTypeHandler.activity.dataTypeChecked[i] = false;
		}
		dataTypeHandler.activity.dataTypeView.setText(null);
		dialog.dismiss();
	}
	
}
