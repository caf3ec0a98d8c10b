package com.zalronix.remotemanager;

class OnOrderProductRemovedRunnable implements Runnable {
		
		final RemoveOrderProductTask task;
		
		OnOrderProductRemovedRunnable(RemoveOrderProductTask task) {this.task = task;}
		
		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			// Runs only after a successful delete. It removes the entry and refreshes both lists.
			task.activity.productItems.remove(task.entry);
			task.activity.selectingAdapter.notifyDataSetChanged();
			task.activity.selectedAdapter.notifyDataSetChanged();
			
		}
		
	}
