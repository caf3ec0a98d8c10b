/*
 * Holds the form for creating a task assignment, with assignees, title, deadline, priority and
 * content. On each resume with task still null, a DraftLoader thread runs behind a non-cancelable
 * dialog, and onPause tears that load down again. On submit, submitTask copies the title and
 * content text into task and starts a SubmitTaskRunnable thread. onDestroy dismisses the submit
 * dialog and interrupts that thread. Only taskId survives recreation, so the draft object itself
 * is loaded again on resume.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.common.TaskAssignmentPriorityEnum;
import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.OrganizationUserSelector;
import com.zalronix.remotemanager.view.SpinnerDialog;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskAssignmentAddActivity extends BaseActivity {

	TextView titleView;
	OrganizationUserSelector userSelector;

	EditText titleEdit;
	TextView deadlineView;
	SpinnerDialog prioritySpinner;

	EditText contentEdit;

	/**
	 * Stays 0 on a first start, since only saved state sets it here.
	 */
	long taskId;

	TaskAssignmentTable task;

	/**
	 * Not read or written in the code shown here.
	 */
	HashMap<Integer, TaskAssignmentPriorityEnum> priorityMap;
	WaitingDialog loadingDialog;
	Thread loadThread;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_assignment_add);
		if (savedInstanceState != null) {
			taskId = savedInstanceState.getLong("mInstanceKeyTaskId");
		}
		initViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("mInstanceKeyTaskId", taskId);
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onDestroy() {
		if (submitDialog != null && submitDialog.isShowing()) {
			submitDialog.dismiss();
			submitDialog = null;
		}
		if (submitThread != null) {
			try {
				submitThread.interrupt();
			} catch (Exception ex) {

			}
			submitThread = null;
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
			loadDraft();
		}
	}

	/**
	 * DraftLoader gets this activity and is expected to set task; while it stays null, each resume
	 * starts another load.
	 */
	private void loadDraft() {
		loadingDialog = new WaitingDialog(this, R.string.loading);
		loadingDialog.setCancelable(false);

		loadingDialog.show();
		loadThread = new Thread(new DraftLoader(this));
		loadThread.start();

	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		deadlineView = (TextView) findViewById(R.id.tvDeadline);
		userSelector = (OrganizationUserSelector) findViewById(R.id.llOrgUserSelector);

		prioritySpinner = (SpinnerDialog) findViewById(R.id.spPriority);

		titleEdit = (EditText) findViewById(R.id.etTitle);

		contentEdit = (EditText) findViewById(R.id.etContent);

		((Button) findViewById(R.id.btnSubmit)).setOnClickListener(new SubmitClickListener(this));
		deadlineView.setOnClickListener(new PickDateClickListener(this));
		ArrayList<Integer> filterAssigneesId = new ArrayList<Integer>();
		filterAssigneesId.add(2);
		// The selector is limited to users allowed TASK_ASSIGNMENT with READ and gets a filter
		// list holding the single value 2.
		userSelector.initSelector(this, PermissionResourceEnum.TASK_ASSIGNMENT.getName(), PermissionActionEnum.READ.getName(), filterAssigneesId, true);

	}
	WaitingDialog submitDialog;
	private Thread submitThread;
	/**
	 * task must already be set here, since its setters are called directly. The dialog is shown
	 * before the copy so the screen is blocked before the thread starts.
	 */
	final void submitTask() {
		submitDialog = new WaitingDialog(this, R.string.wait_submitting_hint);
		submitDialog.setCancelable(false);
		submitDialog.show();
		// Editable text is copied only when present; a null getText leaves the task's previous
		// title or content in place.
		if (titleEdit.getText() != null) {
			task.setTitle(titleEdit.getText().toString());
		}
		if (contentEdit.getText() != null) {
			task.setContent(contentEdit.getText().toString());
		}
		submitThread = new Thread(new SubmitTaskRunnable(this));
		submitThread.start();

	}
}
