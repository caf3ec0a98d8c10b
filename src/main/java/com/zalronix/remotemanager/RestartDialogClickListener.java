package com.zalronix.remotemanager;

import android.content.DialogInterface;

class RestartDialogClickListener implements DialogInterface.OnClickListener {
		
		final DataErrorDialogRunnable6 owner;
		RestartDialogClickListener(DataErrorDialogRunnable6 owner) {
			this.owner = owner;
		}
		
		/* (non-Javadoc)
		 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The dialog is dismissed before finish, so it doesn't outlive the activity's window.
			dialog.dismiss();
			this.owner.task.activity.finish();
		}
		
	}
