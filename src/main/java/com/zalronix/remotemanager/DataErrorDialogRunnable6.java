package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class DataErrorDialogRunnable6 implements Runnable {
		
		final LoadShippersTask task;
		DataErrorDialogRunnable6(LoadShippersTask task) {
			this.task = task;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			// Only an OK button is offered. Its listener finishes the activity, so a failed load
			// closes the screen.
			new DialogBuilder(this.task.activity.getContext())
			.setMessage("数据异常，请重启应用或重置数据后再试").setPositiveButton("确定", new RestartDialogClickListener(this)).show();
		}
		
	}
