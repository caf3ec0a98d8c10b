/*
 * Shows one task assignment read-only, with the priority and result spinners disabled, and lets
 * the user delete it. taskId and fetchFromServer come from saved state or the intent and are saved
 * again for recreation. On each resume with no task loaded yet, a TaskAssignmentLoader thread runs
 * behind a non-cancelable dialog. onPause cancels that load and onDestroy cancels a pending
 * delete. Because task stays null after an interrupted load, the next resume loads it again.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.PhotoFieldView;
import com.zalronix.remotemanager.view.SpinnerDialog;
import com.zalronix.remotemanager.view.WaitingDialog;

public class TaskAssignmentActivity extends BaseActivity {

	TextView titleView;
	ImageView deleteView ;
	TextView assignorView;
	TextView assigneeView;
	EditText titleEdit;
	TextView deadlineView;
	SpinnerDialog prioritySpinner;

	EditText contentEdit;

	SpinnerDialog resultSpinner;

	PhotoFieldView photosView;

	EditText summaryEdit;

	long taskId;
	boolean fetchFromServer = false ;

	TaskAssignmentTable task;

	WaitingDialog loadingDialog;
	Thread loadThread;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, which the platform requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_assignment);
		if (savedInstanceState != null) {
			taskId = savedInstanceState.getLong("mIntentParamTaskId");
			fetchFromServer = savedInstanceState.getBoolean("fetchFromServer", false);
		} else {
			// Without saved state this reads the intent extras directly, so the activity expects
			// to be started with them.
			Bundle extras = getIntent().getExtras();
			taskId = extras.getLong("mIntentParamTaskId");
			fetchFromServer = extras.getBoolean("fetchFromServer", false);
		}
		initViews();
	}
	@Override
	public void onDestroy() {
		// A delete survives onPause and is only stopped here in onDestroy.
		if (deleteDialog != null && deleteDialog.isShowing()) {
			deleteDialog.dismiss();
			deleteDialog = null;
		}
		if (deleteThread != null) {
			try {
				deleteThread.interrupt();
			} catch (Exception ex) {

			}
			deleteThread = null;
		}
		super.onDestroy();
	}
	@Override
	public void onPause() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (loadThread != null) {
			try {
				loadThread.interrupt();
			} catch (Exception ex) {

			}
			loadThread = null;
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (task == null) {
			loadTask();
		}
	}

	/**
	 * The loader thread gets this activity and is expected to fill task, which stops later resumes
	 * from reloading.
	 */
	private void loadTask() {
		loadingDialog = new WaitingDialog(this, R.string.loading);
		loadingDialog.setCancelable(false);

		loadingDialog.show();
		loadThread = new Thread(new TaskAssignmentLoader(this));
		loadThread.start();

	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("mIntentParamTaskId", taskId);
		outState.putBoolean("fetchFromServer", fetchFromServer);
		super.onSaveInstanceState(outState);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		deleteView = (ImageView) findViewById(R.id.ivDelete);
		assignorView = (TextView) findViewById(R.id.tvAssignor);
		deadlineView = (TextView) findViewById(R.id.tvDeadline);

		assigneeView = (TextView) findViewById(R.id.tvAssignee);
		summaryEdit = (EditText) findViewById(R.id.etSummary);

		prioritySpinner = (SpinnerDialog) findViewById(R.id.spPriority);

		resultSpinner = (SpinnerDialog) findViewById(R.id.spResult);

		titleEdit = (EditText) findViewById(R.id.etTitle);

		contentEdit = (EditText) findViewById(R.id.etContent);

		photosView = (PhotoFieldView) findViewById(R.id.plvPhotos);
		// Both spinners are disabled, so they only show values.
		prioritySpinner.setEnabled(false);
		resultSpinner.setEnabled(false);
		deleteView.setOnClickListener(new RevokeClickListener(this));

	}

	WaitingDialog deleteDialog;
	private Thread deleteThread;
	/**
	 * The non-cancelable dialog blocks the screen until DeleteTaskRunnable, which gets this
	 * activity, finishes.
	 */
	final void deleteTask() {
		deleteDialog = new WaitingDialog(this, R.string.wait_deleting_hint);
		deleteDialog.show();
		deleteDialog.setCancelable(false);
		deleteThread = new Thread(new DeleteTaskRunnable(this));
		deleteThread.start();

	}

}
