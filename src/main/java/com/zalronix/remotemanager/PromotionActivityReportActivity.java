/*
 * Shows one promotion activity report, picked by a long id from the launching intent or from saved
 * state. On each resume with no report in memory, it shows a non-cancelable waiting dialog and
 * runs a PromotionReportLoadTask on a background thread. Delete works the same way through a
 * ReportDeleteTask on its own thread with its own dialog. Load work is torn down in onPause and
 * delete work only in onDestroy, so a delete keeps running when the activity goes to the
 * background, while a load is abandoned.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.PromotionActivityReportTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.PhotoFieldView;
import com.zalronix.remotemanager.view.WaitingDialog;

public class PromotionActivityReportActivity extends BaseActivity {
    
    /**
     * One key is used both for the launching intent's extra and for the saved-instance bundle, so
     * the id comes back after recreation under the name callers already use.
     */
    private static final String mIntentParamReportId = "mIntentParamReportId";
    /**
     * Stays 0 when the key is absent, because Bundle.getLong defaults to 0.
     */
    long reportId;
    
    ImageView editButton;
    ImageView deleteButton;
    EditText titleEdit;
    TextView positionText;
    EditText contentEdit;
    LinearLayout photosLayout;
    PhotoFieldView photoField;
    
    /**
     * onResume treats null as "not loaded yet" and starts a load.
     */
    PromotionActivityReportTable report;
    
    WaitingDialog loadingDialog;
    Thread loadThread;
    
    /**
     * The dialog is shown before the thread starts, and setCancelable(false) keeps the back key
     * from dismissing it. The thread handle is kept so onPause can interrupt the load.
     */
    private void loadReport() {
        this.loadingDialog = new WaitingDialog(this, R.string.loading);
        this.loadingDialog.show();
        this.loadingDialog.setCancelable(false);
        
        this.loadThread = new Thread(new PromotionReportLoadTask(this));
        this.loadThread.start();
    }
    
    private void initViews() {
        TextView titleText = (TextView)this.findViewById(R.id.tvTitle);
        titleText.setText(R.string.promotion_activity_report);
        this.editButton = (ImageView)this.findViewById(R.id.ivEdit);
        this.deleteButton = (ImageView)this.findViewById(R.id.ivDelete);
        this.titleEdit = (EditText)this.findViewById(R.id.etTitle);
        this.positionText = (TextView)this.findViewById(R.id.tvPosition);
        this.contentEdit = (EditText)this.findViewById(R.id.etContent);
        this.photosLayout = (LinearLayout)this.findViewById(R.id.llPhotos);
        this.photoField = (PhotoFieldView)this.findViewById(R.id.plvPhotos);
        
        this.editButton.setOnClickListener(new EditReportClickListener(this));
        this.deleteButton.setOnClickListener(new DeleteReportClickListener(this));
    }
    
    WaitingDialog deleteDialog;
    private Thread deleteThread;
    
    /**
     * Mirrors loadReport, but keeps separate dialog and thread fields so that cleaning up a delete
     * (onDestroy) is independent of cleaning up a load (onPause).
     */
    final void deleteReport() {
        deleteDialog = new WaitingDialog(this, R.string.wait_deleting_hint);
        deleteDialog.show();
        deleteDialog.setCancelable(false);
        
        deleteThread = new Thread(new ReportDeleteTask(this));
        deleteThread.start();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, so it is the first call here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.activity_promotion_activity_report);
        
        // A saved bundle takes priority, so a recreated activity keeps the id it had; only a first
        // launch reads the intent extras.
        if (savedInstanceState != null) {
            this.reportId = savedInstanceState.getLong(PromotionActivityReportActivity.mIntentParamReportId);
        } else {
            Bundle bundle = this.getIntent().getExtras();
            this.reportId = bundle.getLong(PromotionActivityReportActivity.mIntentParamReportId);
        }
        
        this.initViews();
    }

    @Override
    public void onDestroy() {
        if (this.deleteDialog != null && this.deleteDialog.isShowing()) {
            this.deleteDialog.dismiss();
            this.deleteDialog = null;
        }
        
        // interrupt only sets the thread's interrupt flag. The delete task stops early only if it
        // checks that flag or blocks in an interruptible call.
        if (this.deleteThread != null) {
            try {
                this.deleteThread.interrupt();
            } catch (Exception e) {
                // NEVER MIND
            }
            
            this.deleteThread = null;
        }
        
	    super.onDestroy();
	}
    
    @Override
    public void onPause() {
        // Abandoning the load here means report can still be null on the next onResume, which then
        // starts a new load from scratch.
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
        // Stores the id under the same key onCreate reads back when savedInstanceState is
        // non-null.
        outState.putLong(PromotionActivityReportActivity.mIntentParamReportId, this.reportId);
        
        super.onSaveInstanceState(outState);
    }
}
