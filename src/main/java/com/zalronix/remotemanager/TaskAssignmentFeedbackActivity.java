/*
 * An activity that shows one task assignment and lets the user send feedback on it. The task id
 * and the fetch flag come from saved state or, on first launch, from the intent extras. The loaded
 * task, the threads and the dialogs are package-private fields, so helper objects given this
 * activity share them. onResume starts a background load whenever no task is held yet, and onPause
 * cancels that load. submit starts the upload of the feedback, and only onDestroy cancels it, so a
 * submission keeps running while the screen is paused.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalronix.remotemanager.common.TaskAssignmentResultEnum;
import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.PhotoFieldView;
import com.zalronix.remotemanager.view.SpinnerDialog;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.HashMap;

/**
 * 查看/反馈工作分派界面。
 */
public class TaskAssignmentFeedbackActivity extends BaseActivity {

	/**
	 * Package-private, so helper classes in the same package that receive this activity can fill
	 * or read these widgets.
	 */
	TextView titleView, assignorView, deadlineView; 	// 标题 / 分派人 / 截止时间
	EditText titleEdit, contentEdit, summaryEdit;	// 任务标题 / 详细描述内容 / 反馈摘要
	SpinnerDialog prioritySpinner;					// 任务优先级
	SpinnerDialog resultSpinner;					// 反馈结果列表
	PhotoFieldView photoField;						// 反馈照片

	/** 任务标识 */
	long taskId;
	/** 是否需要从服务器获取数据 */
	boolean fetchFromServer;
	/** 当前的分派任务 */
	TaskAssignmentTable assignmentTable;
	/** 提交任务反馈的数据更新线程 */
	Thread submitThread;
	/** 反馈结果映射 */
	HashMap<Integer, TaskAssignmentResultEnum> resultEnumMap;
	/** 提交数据更新的进度条  */
	WaitingDialog submitDialog;
	/** 加载数据的进度条  */
	WaitingDialog loadingDialog;
	/** 加载线程 */
	Thread loadThread;

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The platform requires window features to be requested before any content is set, so this
    	// must precede setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_task_assignment_feedback);
		// Looked up before the state branch because restoreInstanceState below needs the view to
		// exist.
		photoField = (PhotoFieldView) findViewById(R.id.plvPhotos);
    	
    	// Saved state wins over the intent extras, so a recreated activity keeps the values
    	// written by onSaveInstanceState under the same keys.
    	if (savedInstanceState != null) {
	        this.taskId = savedInstanceState.getLong("mIntentParamTaskId");
	        this.fetchFromServer = savedInstanceState.getBoolean("fetchFromServer", false);
	        this.photoField.restoreInstanceState(savedInstanceState);
    	} else {
            Bundle bundle = this.getIntent().getExtras();
            // On a first launch the intent must carry extras, because getExtras gives null
            // otherwise; a missing id key reads as 0.
            this.taskId = bundle.getLong("mIntentParamTaskId");
            this.fetchFromServer = bundle.getBoolean("fetchFromServer", false);
    	}
        
        // 查找界面元素
        this.bindViews();
    }
    
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("mIntentParamTaskId", this.taskId);
		outState.putBoolean("fetchFromServer", this.fetchFromServer);		
		// Lets the photo field store its own pending or taken photos beside the two values above.
		this.photoField.saveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Loads only while no task is held, so coming back from the camera or another screen does
    	// not fetch again; if a pause cut the earlier load short, the table is still null and the
    	// load restarts.
    	if (this.assignmentTable == null) {
	    	this.loadTask();
    	}
	}
    
    @Override
    public void onPause() {
    	// Dismissing here keeps the dialog from outliving the visible window. Interrupt only
    	// signals the loader thread, which has to react to it itself.
    	if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
    		this.loadingDialog.dismiss();
    		this.loadingDialog = null;
    	}
    	if (this.loadThread != null) {
    		try {
    			this.loadThread.interrupt();
    		} catch (Exception ex) {}
    		this.loadThread = null;
    	}
    	super.onPause();
    }
    
    @Override
    public void onDestroy() {
    	// Submission is cancelled only on destroy, not on pause, so a feedback upload continues
    	// while the activity is in the background.
    	if ((this.submitDialog != null) && (this.submitDialog.isShowing())) {
    		this.submitDialog.dismiss();
    		this.submitDialog = null;
    	}
    	if (this.submitThread != null) {
    		try {
    			this.submitThread.interrupt();
    		} catch (Exception ex) {}
    		this.submitThread = null;
    	}
    	super.onDestroy();
    }

    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
    	// Each result goes to the photo field, which decides by request code alone; the result
    	// code and the intent are not passed on.
    	this.photoField.onPhotoTaken(requestCode);
    }

    private void loadTask() {
        // Non-cancelable, so the form cannot be used until the load ends or onPause dismisses the
        // dialog.
        this.loadingDialog = new WaitingDialog(this, R.string.loading);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.show();
        
    	this.loadThread = new Thread(new TaskAssignmentLoader2(this));
    	this.loadThread.start();
    }
    
    private void bindViews() {
        this.titleView = (TextView) this.findViewById(R.id.tvTitle);
        this.assignorView = (TextView) this.findViewById(R.id.tvAssignor);
        this.deadlineView = (TextView) this.findViewById(R.id.tvDeadline);
        this.summaryEdit = (EditText) this.findViewById(R.id.etSummary);
        this.prioritySpinner = (SpinnerDialog) this.findViewById(R.id.spPriority);
        this.resultSpinner = (SpinnerDialog) this.findViewById(R.id.spResult);
        this.titleEdit = (EditText) this.findViewById(R.id.etTitle);
        this.contentEdit = (EditText) this.findViewById(R.id.etContent);
		Button submitBtn = (Button) findViewById(R.id.btnSubmit);        
        
        // Priority is shown read-only; only the result spinner and the submit button react to the
        // user.
        this.prioritySpinner.setEnabled(false);
        this.resultSpinner.setOnItemSelectedListener(new ResultSpinnerListener(this));
        submitBtn.setOnClickListener(new FeedbackClickListener(this));
    }
    
    /**
     * Package-private so the submit click listener can call it; the dialog and thread stored here
     * are the ones onDestroy tears down.
     */
    final void submit() {
    	this.submitDialog = new WaitingDialog(this, R.string.wait_submitting_hint);
    	this.submitDialog.setCancelable(false);
    	this.submitDialog.show();
    	this.submitThread = new Thread(new FeedbackSubmitter(this));
    	this.submitThread.start();
    }
}
