/*
 * Runnable that, when run, has the attendance activity reached through the owning callback's task
 * fetch attendance again.
 */
package com.zalronix.remotemanager;

class ActivityRefreshTask implements Runnable {

		final OrderRequestCallback owner;
		ActivityRefreshTask(OrderRequestCallback orc){
			owner = orc;
		}

		@Override
		public void run() {
			owner.task.activity.fetchAttendance();
		}
	}
