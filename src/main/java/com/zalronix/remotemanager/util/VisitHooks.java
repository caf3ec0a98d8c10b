package com.zalronix.remotemanager.util;

/**
 * Steps that follow a visitation the server has accepted with response code 0, after its visit
 * plan execution has been reported.
 */
public class VisitHooks {

	/**
	 * Notes the accepted visit in the action log, which travels with the next bug report.
	 */
	public static void onVisitSubmitted() {
		LoggerManager.getInstance().getActionLogger().log("visit submitted at " + System.currentTimeMillis());
	}
}
