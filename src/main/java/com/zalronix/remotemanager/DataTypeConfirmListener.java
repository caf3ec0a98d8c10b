/*
 * Positive-button handler of the statistic-type dialog: counts the ticked entries in the
 * activity's checked array, writes "已选" + count + "个" to the summary view, or clears the view when
 * the count is zero, then closes the dialog.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DataTypeConfirmListener implements DialogInterface.OnClickListener {

	final DataTypeDialogClickListener dataTypeHandler;
	DataTypeConfirmListener(final DataTypeDialogClickListener dataTypeHandler) {
		this.dataTypeHandler = dataTypeHandler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		int checkedNum = 0;
		for(boolean checked : dataTypeHandler.activity.dataTypeChecked) {
			if(checked) {
				checkedNum++;
			}
		}
		dataTypeHandler.activity.dataTypeView.setText(checkedNum == 0 ? null : "已选" + checkedNum + "个");
		dialog.dismiss();
	}
	
}
