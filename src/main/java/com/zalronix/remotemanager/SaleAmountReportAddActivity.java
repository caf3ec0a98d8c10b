/*
 * Builds a new sale amount report. visitAttrId and customerId come from intent extras or saved
 * state, while taskId comes only from saved state. The first resume loads the report data through
 * a SaleAmountReportAddLoadTask. Later resumes reload through a SaleAmountLoadTask only when a
 * different customer was picked or needsRefresh is set. Customer picks come back as activity
 * results, the comment text is copied into the report on every pause, and submitReport runs a
 * SaleAmountReportSubmitTask on its own thread. Back asks for confirmation once a customer and at
 * least one SKU are present.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.WaitingDialog;

public class SaleAmountReportAddActivity extends BaseActivity {
    
    private static final String mInstanceKeyTaskId = "mInstanceKeyTaskId";
    private static final String KEY_VISIT_ATTR_ID = "visitAttrId";
    private static final String KEY_CUSTOMER_ID = "customerId";
    
    /**
     * onResume reloads when this is true even if the customer has not changed.
     */
    boolean needsRefresh;
    
    ///////////////////////////////////////////////////////
    
    long taskId;
    /**
     * Defaults to 0 when missing from the intent or saved state.
     */
    long visitAttrId;
    long customerId;
    
    ///////////////////////////////////////////////////////
    
    long reportId;
    
    /** 选择的客户ID */
    long pickedCustomerId;
    
    /** 录入产品销量所用的产品巡查模板ID */
    long templateId;
    
    /**
     * Null until the first load completes. onResume, onPause and onBackPressed all test it before
     * using its report.
     */
    SaleAmountReportItem reportData;
    
    ///////////////////////////////////////////////////////
    
    WaitingDialog loadingDialog;
    Thread loadThread;
    
    /**
     * setCancelable is called before show, so the dialog cannot be cancelled while the load runs.
     */
    private void loadReport() {
        this.loadingDialog = new WaitingDialog(this, R.string.loading);
        this.loadingDialog.setCancelable(false);
        
        this.loadingDialog.show();
        
        this.loadThread = new Thread(new SaleAmountReportAddLoadTask(this));
        this.loadThread.start();
    }
    
    ///////////////////////////////////////////////////////
    
    TextView createTimeText;
    TextView customerText;
    TextView totalAmountText;
    TextView productsText;
    EditText commentEdit;
    
    private void initViews() {
        TextView titleText = (TextView)this.findViewById(R.id.tvTitle);
        titleText.setText(R.string.sale_amount_report);
        
        this.createTimeText = (TextView)this.findViewById(R.id.tvCreateTime);
        this.customerText = (TextView)this.findViewById(R.id.tvCustomer);
        this.totalAmountText = (TextView)this.findViewById(R.id.tvTotalAmount);
        this.productsText = (TextView)this.findViewById(R.id.tvProducts);
        this.commentEdit = (EditText)this.findViewById(R.id.etComment);
        
        // Makes the customer and product texts and the comment box interactive; the two texts open
        // pickers through their click listeners.
        this.customerText.setEnabled(true);
        this.productsText.setEnabled(true);
        this.commentEdit.setEnabled(true);
        
        this.productsText.setOnClickListener(new SaleAmountReportAddProductClickListener(this));
        this.customerText.setOnClickListener(new SaleAmountReportAddCustomerClickListener(this));
        
        // The button's parent is made visible as well, because a visible button inside a hidden
        // container would still not show.
        Button addButton = (Button)this.findViewById(R.id.btnSubmit);
        ((View)addButton.getParent()).setVisibility(View.VISIBLE);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(new SaleAmountReportAddSubmitClickListener(this));
    }
    
    ///////////////////////////////////////////////////////
    
    private Thread submitThread;
    WaitingDialog submitDialog;
    /**
     * Its thread is interrupted only in onDestroy, so a submit keeps running while the activity is
     * in the background.
     */
    final void submitReport() {
        this.submitDialog = new WaitingDialog(this, R.string.wait_submitting_hint);
        this.submitDialog.setCancelable(false);
        this.submitDialog.show();
        
        this.submitThread = new Thread(new SaleAmountReportSubmitTask(this));
        this.submitThread.start();
    }
    
    ///////////////////////////////////////////////////////
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1001 with result 6002 counts as a pick; the id defaults to 0, which
        // onResume treats as no pick.
        if (1001 == requestCode && 6002 == resultCode) {
            // 选择客户成功，更新客户ID
            this.pickedCustomerId = data.getLongExtra("customerID", 0l);
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation only when a report is loaded, has a customer and has at least one
        // SKU. With a customer but 0 SKUs, back leaves at once.
        if (this.reportData != null
                && this.reportData.report.getCustomer() != null
                && this.reportData.skuCount > 0) {
            // 用户已经添加了客户和SKU，提示用户是否现在提交
            
            DialogBuilder builder = new DialogBuilder(this.getContext()).setTitle("警告")
            .setMessage("销量报告尚未提交，是否现在提交？")
            .setPositiveButton("现在提交", new SaleAmountReportAddBackListener(this))
            .setNegativeButton("稍后再说", new DismissDialogListener4(this));
            builder.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView, as window features require.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.activity_sale_amount_report);
        
        // Saved state restores all three ids. The intent branch sets only visitAttrId and
        // customerId and needs non-null extras; otherwise the ids stay 0.
        if (savedInstanceState != null) {
            this.taskId = savedInstanceState.getLong(SaleAmountReportAddActivity.mInstanceKeyTaskId);
            this.visitAttrId = savedInstanceState.getLong(SaleAmountReportAddActivity.KEY_VISIT_ATTR_ID, 0);
            this.customerId = savedInstanceState.getLong(SaleAmountReportAddActivity.KEY_CUSTOMER_ID);
        } else if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            Bundle bundle = this.getIntent().getExtras();
            
            this.visitAttrId = bundle.getLong(SaleAmountReportAddActivity.KEY_VISIT_ATTR_ID, 0);
            this.customerId = bundle.getLong(SaleAmountReportAddActivity.KEY_CUSTOMER_ID, 0);
        }
        
        this.initViews();
    }
    
    @Override
    public void onDestroy() {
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
        
        super.onDestroy();
    }
    
    @Override
    public void onPause() {
        // The typed comment is written into the report on every pause, so it is present in
        // reportData when the user comes back from the customer or product picker.
        if (this.reportData != null && this.commentEdit.getText() != null) {
            this.reportData.report.setComment(this.commentEdit.getText().toString());
        }
        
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
        
        if (this.reportData == null) {
            this.loadReport();
        } else {
            // A refresh of the customer is needed only for a positive pick that differs from the
            // report's customer. For example, pick 42 against customer 17 or no customer gives
            // true, pick 42 against 42 gives false, and pick 0 never triggers it.
            boolean needsRefreshCustomer = false;
            
            // 选择了其他客户时需要刷新客户
            if (this.pickedCustomerId > 0
                    && (this.reportData.report.getCustomer() == null ||
                    this.pickedCustomerId != this.reportData.report.getCustomer().getId())) {
                needsRefreshCustomer = true;
            }
            
            if (needsRefreshCustomer || this.needsRefresh) {
                this.loadingDialog = new WaitingDialog(this, R.string.loading);
                this.loadingDialog.setCancelable(false);
                this.loadingDialog.show();
                
                // The task receives the flag so it can tell a customer change apart from a general
                // refresh.
                this.loadThread = new Thread(new SaleAmountLoadTask(this, needsRefreshCustomer));
                this.loadThread.start();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves all three context ids under the keys onCreate reads back.
        outState.putLong(SaleAmountReportAddActivity.mInstanceKeyTaskId, this.taskId);
        outState.putLong(SaleAmountReportAddActivity.KEY_VISIT_ATTR_ID, this.visitAttrId);
        outState.putLong(SaleAmountReportAddActivity.KEY_CUSTOMER_ID, this.customerId);
        super.onSaveInstanceState(outState);
    }
    
}
