package com.zalronix.remotemanager;

class DismissProgressRunnable implements Runnable {
		
		final SaveOrderProductTask saveTask;
		
		DismissProgressRunnable(SaveOrderProductTask saveTask) {
			this.saveTask = saveTask;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			// deletingDialog is cleared only after a visible dialog is dismissed. A dialog that
			// exists but isn't showing is kept.
			if (saveTask.inputDialog.activity.deletingDialog != null) {
				if (saveTask.inputDialog.activity.deletingDialog.isShowing()) {
					saveTask.inputDialog.activity.deletingDialog.dismiss();
					saveTask.inputDialog.activity.deletingDialog = null;
				}
			}
		}
		
	}
