package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.UserTrackTable;

/**
 * Takes the positions pushed back for a live inspection out of trackCache, from trackIndex on,
 * keeps the latest of each inspected user in tracksById and has the map redrawn. Ends when every
 * user has answered, or when the screen goes (interrupt or cleared cache).
 */
class LiveTrackWatcher implements Runnable {
	/**
	 * 检查推送结果的间隔毫秒数
	 */
	static final long CHECK_INTERVAL = 500L;

	final UserTrackMapActivity activity;

	LiveTrackWatcher(UserTrackMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			boolean received = false;
			synchronized (UserTrackMapActivity.class) {
				if (UserTrackMapActivity.trackCache == null) {
					return;
				}
				while (activity.trackIndex < UserTrackMapActivity.trackCache.size()) {
					UserTrackTable track = UserTrackMapActivity.trackCache.get(activity.trackIndex++);
					// answers to an earlier inspection of other users are not shown
					for (long id : activity.userIds) {
						if (id == track.getUserId()) {
							synchronized (activity.tracksById) {
								activity.tracksById.put(id, track);
							}
							received = true;
						}
					}
				}
			}
			if (received) {
				activity.runOnUiThread(new TrackDrawTask(activity, null));
			}
			synchronized (activity.tracksById) {
				if (activity.tracksById.size() >= activity.userIds.length) {
					return;
				}
			}
			try {
				Thread.sleep(CHECK_INTERVAL);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
