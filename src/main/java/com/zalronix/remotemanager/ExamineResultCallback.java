package com.zalronix.remotemanager;

/**
 * Receives the server result. tag is ignored, and message is handled on the UI thread.
 */
class ExamineResultCallback implements SelectionListener {

	final ApproveExamineTask task;

	ExamineResultCallback(ApproveExamineTask t) {
		task = t;
	}

	@Override
	public void onApproveResult(int tag, String message, boolean logout) {
		task.activity.runOnUiThread(new ExamineResultDialogTask(this, message, logout));
	}

}
