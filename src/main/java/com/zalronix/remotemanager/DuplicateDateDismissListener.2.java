package com.zalronix.remotemanager;

import android.content.DialogInterface;

class DuplicateDateDismissListener implements
DialogInterface.OnClickListener {

	final ReportDateSetListener parent;

	DuplicateDateDismissListener(ReportDateSetListener parent){
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
	}

}
