/*
 * Starts a VersionChecker on a new thread and hands it this runner, which holds the listener and
 * delay it was built with.
 */
package com.zalronix.remotemanager.util;

public class BackgroundRunner {
    ProgressListener listener;

	private int delay;


	public BackgroundRunner(int delay,ProgressListener listener) {
		this.delay = delay;
        this.listener=listener;
	}


	public synchronized void start() {
		Thread t = new Thread(new VersionChecker(this));
	     t.start();
	}

}
