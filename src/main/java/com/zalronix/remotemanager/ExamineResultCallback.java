package com.zalronix.remotemanager;

/**
 * Receives the server result. key is ignored, and value is handled on the UI thread.
 */
class ExamineResultCallback implements SelectionListener {

	final ApproveExamineTask task;

	ExamineResultCallback(ApproveExamineTask t) {
		task = t;
	}

	@Override
	public void onValueChanged(int key, String value, boolean logout) {
		task.activity.runOnUiThread(new ExamineResultDialogTask(this, value, logout));
	}

}
