/*
 * Negative-button handler of the statistic-type dialog when some type is unticked: sets every flag
 * in the activity's checked array, shows the array length as the selected count, then closes the
 * dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DataTypeSelectAllListener implements DialogInterface.OnClickListener {

	final DataTypeDialogClickListener dataTypeHandler;
	DataTypeSelectAllListener(final DataTypeDialogClickListener dataTypeHandler) {
		this.dataTypeHandler = dataTypeHandler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		for(int i = 0; i < dataTypeHandler.activity.dataTypeChecked.length; i++) {
			dataTypeHandler.activity.dataTypeChecked[i] = true;
		}
		dataTypeHandler.activity.dataTypeView.setText("已选" + dataTypeHandler.activity.dataTypeChecked.length + "个");
		dialog.dismiss();
	}
	
}
