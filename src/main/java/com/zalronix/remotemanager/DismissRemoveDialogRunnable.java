package com.zalronix.remotemanager;

class DismissRemoveDialogRunnable implements Runnable {
		
		final RemoveOrderProductTask task;
		DismissRemoveDialogRunnable(RemoveOrderProductTask task) {this.task = task;}
		
		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			// The null check covers a dialog that was already cleared elsewhere.
			if (task.activity.deletingDialog != null && task.activity.deletingDialog.isShowing()) {
				task.activity.deletingDialog.dismiss();
				task.activity.deletingDialog = null;
			}
		}
		
	}
