/*
 * Edits a promotion activity report. It takes an optional report id from the intent, plus a second
 * id that only survives recreation through the saved-instance bundle. While no report is in
 * memory, each resume loads a draft through a ReportDraftLoader on a background thread behind a
 * non-cancelable dialog. Tapping the position text starts locating, the submit button goes through
 * ReportSaveClickListener, and submitReport runs a PromotionReportSubmitTask on its own thread.
 * The photo field saves and restores its own state with the activity's bundle and receives every
 * activity result. Loading is cancelled in onPause, while the submit work, the pending dialog, the
 * location helper and the save thread are cleaned up in onDestroy.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.PromotionActivityReportTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LocationHelper;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.PhotoFieldView;
import com.zalronix.remotemanager.view.WaitingDialog;

public class PromotionActivityReportEditActivity extends BaseActivity {
    
    /**
     * Key shared by the intent extra and the saved-instance bundle.
     */
    private static final String mIntentParamReportId = "mIntentParamReportId";
    /**
     * Key used only in the saved-instance bundle; the intent never supplies it.
     */
    private static final String mInstanceParamReportId = "mInstanceParamReportId";
    /**
     * Stays 0 when the activity is started without extras.
     */
    long reportId;
    /**
     * Only read in onCreate from saved state and written in onSaveInstanceState; its value is
     * otherwise set outside this class's shown methods.
     */
    long instanceReportId;
    
    EditText titleEdit;
    TextView positionText;
    PhotoFieldView photoField;
    EditText contentEdit;
    
    PromotionActivityReportTable report;
    PromotionActivityReportTable originalReport;
    
    /**
     * onDestroy calls cancelLocation on it and then drops it, so a location request does not
     * outlive the activity.
     */
    LocationHelper submitter ;
    
    WaitingDialog loadingDialog ;
    Thread loadThread ;
    
    private Thread saveThread;
    WaitingDialog pendingDialog;
    
    /**
     * Same pattern as the viewer: a non-cancelable dialog first, then a thread that onPause can
     * interrupt.
     */
    private void loadReport() {
        this.loadingDialog = new WaitingDialog(this, R.string.loading);
        this.loadingDialog.show();
        this.loadingDialog.setCancelable(false);
        
        this.loadThread = new Thread(new ReportDraftLoader(this));
        this.loadThread.start();
    }
    
    private void initViews() {
        TextView titleText = (TextView)this.findViewById(R.id.tvTitle);
        titleText.setText(R.string.promotion_activity_report);
        this.titleEdit = (EditText)this.findViewById(R.id.etTitle);
        this.positionText = (TextView)this.findViewById(R.id.tvPosition);
        this.contentEdit = (EditText)this.findViewById(R.id.etContent);
        Button submitButton = (Button)this.findViewById(R.id.btnSubmit);
        
        // Enables the position text so it accepts taps, which start locating through
        // LocateClickListener.
        this.positionText.setEnabled(true);
        positionText.setOnClickListener(new LocateClickListener(this));
        submitButton.setOnClickListener(new ReportSaveClickListener(this));
    }
    
    WaitingDialog submitDialog;
    Thread submitThread;
    
    /**
     * Uses its own dialog and thread fields; these are interrupted in onDestroy, not onPause, so a
     * submit continues while the activity is in the background.
     */
    final void submitReport() {
        this.submitDialog = new WaitingDialog(this, R.string.wait_submitting_hint);
        this.submitDialog.show();
        this.submitDialog.setCancelable(false);
        
        this.submitThread = new Thread(new PromotionReportSubmitTask(this));
        this.submitThread.start();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Every result is forwarded with only its request code, so the photo field gets no
        // resultCode or data and must tell from the code alone whether a photo request of its own
        // finished.
        this.photoField.onPhotoTaken(requestCode);
    }

    @Override
    public void onBackPressed() {
        // A non-null report means a draft is loaded, so leaving asks the user to submit
        // (ReportEditRetryListener) or discard (ReportEditFinishListener). With nothing loaded,
        // the default back behaviour runs.
        if (this.report == null) {
            super.onBackPressed();
        } else {
            // 报告尚未提交，提示用户是否需要提交
            new DialogBuilder(this.getContext()).setTitle("警告")
            .setMessage("尚未提交，是否现在提交？")
            .setPositiveButton("提交", new ReportEditRetryListener(this))
            .setNegativeButton("丢弃", new ReportEditFinishListener(this))
            .show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.activity_promotion_activity_report_edit);
        // The photo field is looked up here, before the state branch, because restoreInstanceState
        // is called on it below and initViews does not bind it.
        this.photoField = (PhotoFieldView)this.findViewById(R.id.plvPhotos);
        
        // Saved state takes priority over the intent; only this path restores instanceReportId and
        // the photo field's state.
        if (savedInstanceState != null) {
            this.reportId = savedInstanceState.getLong(PromotionActivityReportEditActivity.mIntentParamReportId);
            this.instanceReportId = savedInstanceState.getLong(PromotionActivityReportEditActivity.mInstanceParamReportId);
            this.photoField.restoreInstanceState(savedInstanceState);
        } else {
            Bundle bundle = this.getIntent().getExtras();
            // A launch without extras leaves reportId at 0 instead of failing.
            if (bundle != null) {
                this.reportId = bundle.getLong(PromotionActivityReportEditActivity.mIntentParamReportId);
            }
        }
        
        this.initViews();
    }

    @Override
    public void onDestroy() {
	    // Each dialog is dismissed and each thread interrupted before super.onDestroy; a thread
	    // only stops if its task checks for the interrupt.
	    if (this.submitDialog != null && this.submitDialog.isShowing()) {
	        this.submitDialog.dismiss();
	        this.submitDialog = null;
	    }
	    
	    if (this.submitThread != null) {
	        try {
	            this.submitThread.interrupt();
	        } catch (Exception e) {
	            // NEVER MIND
	        }
	        this.submitThread = null;
	    }
	    
	    if (this.pendingDialog != null && this.pendingDialog.isShowing()) {
	        this.pendingDialog.dismiss();
	        this.pendingDialog = null;
	    }
	    
	    if (this.submitter != null) {
	        this.submitter.cancelLocation();
	        this.submitter = null;
	    }
	    
	    if (this.saveThread != null) {
	        try {
	            this.saveThread.interrupt();
	        } catch (Exception e) {
	            // NEVER MIND
	        }
	        this.saveThread = null;
	    }
	    
		super.onDestroy();
	}
    
    @Override
    public void onPause() {
        // Abandoning the load here leaves report null, so onResume starts a fresh load.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        
        if (this.loadThread != null) {
            try {
                this.loadThread.interrupt();
            } catch (Exception e) {
                // NEVER MIND
            }
            
            this.loadThread = null;
        }
        
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        if (this.report == null) {
            this.loadReport();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong(PromotionActivityReportEditActivity.mIntentParamReportId, this.reportId);
        outState.putLong(PromotionActivityReportEditActivity.mInstanceParamReportId, this.instanceReportId);
        // Paired with restoreInstanceState in onCreate so that photos taken so far survive
        // recreation.
        this.photoField.saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
}
