package com.zalronix.remotemanager;

import com.zalronix.remotemanager.util.Logger;
import com.zalronix.remotemanager.util.LoggerManager;

/**
 * Writes an uncaught exception to the error log, then hands it on to the default handler that
 * SplashActivity kept before installing this one.
 */
class CrashReportHandler implements Thread.UncaughtExceptionHandler {

	final SplashActivity activity;

	CrashReportHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Logging must never stop the crash from reaching the previous handler.
		try {
			Logger logger = LoggerManager.getInstance().getErrorLogger();
			logger.log("uncaught exception in thread " + thread.getName());
			logger.logThrowable(ex);
			logger.flush();
		} catch (Throwable t) {
		}

		if (activity.defaultExceptionHandler != null) {
			activity.defaultExceptionHandler.uncaughtException(thread, ex);
		}
	}
}
