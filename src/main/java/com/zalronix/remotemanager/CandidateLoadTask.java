package com.zalronix.remotemanager;

/**
 * First load on a worker thread: calls loadSelectedCandidates in multi-select mode, then loads page one.
 */
class CandidateLoadTask implements Runnable {

	final CandidateSelectActivity activity;
	
	CandidateLoadTask(CandidateSelectActivity context) {
		activity = context;
	}
	
	@Override
	public void run() {
		
		if (activity.multiSelect) {
			activity.loadSelectedCandidates();
		}
		
		activity.loadNextPage();
	}
}
