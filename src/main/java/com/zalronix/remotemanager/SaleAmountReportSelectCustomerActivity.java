/*
 * Lets the user choose a customer from a CustomerListMapView. onCreate binds the views and then
 * starts a CandidateCustomerLoader on a background thread behind a waiting dialog. Selections go
 * to CandidateCustomerPickListener. Back first tries to bring the list into view, and only leaves
 * when the list is already showing. The load is torn down only in onDestroy.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.CustomerListMapView;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class SaleAmountReportSelectCustomerActivity extends BaseActivity {
    
    CustomerListMapView mapList;
    
    /**
     * Created empty in initViews, which runs before loadCustomers, so it already exists when the
     * loader thread starts.
     */
    List<CustomerTable> customers;
    
    Thread loadThread;
    WaitingDialog loadingDialog;
    
    private void loadCustomers() {
        this.loadingDialog = new WaitingDialog(this.getContext(), "正在加载，请稍等");
        this.loadingDialog.show();
        
        // The load starts once, from onCreate; unlike the other screens it is not tied to
        // onResume.
        this.loadThread = new Thread(new CandidateCustomerLoader(this));
        this.loadThread.start();
    }
    
    protected void initViews() {
        TextView titleText = (TextView)this.findViewById(R.id.tvTitle);
        titleText.setText(R.string.order_select_receiver);
        
        this.customers = new ArrayList<CustomerTable>();
        this.mapList = (CustomerListMapView)this.findViewById(R.id.lmvCustomers);
        this.mapList.setOnCandidateSelectedListener(new CandidateCustomerPickListener(this));
    }
    
    @Override
    public void onBackPressed() {
        // A true result means the list was hidden and has now been shown, which uses up the back
        // press.
        if (!this.mapList.showListIfHidden()) {
            super.onBackPressed();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        this.setContentView(R.layout.activity_order_select_receiver);
        
        this.initViews();
        
        this.loadCustomers();
    }
    
    @Override
    public void onDestroy() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        
        if (this.loadThread != null) {
            try {
                this.loadThread.interrupt();
                // The reference is cleared after interrupt so the thread is no longer held by the
                // activity.
                this.loadThread = null;
            } catch (Exception e) {
                // NEVER MIND
            }
        }
        
        super.onDestroy();
    }
}
