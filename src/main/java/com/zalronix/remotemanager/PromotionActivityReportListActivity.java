/*
 * Lists promotion activity reports from the local ORMLite database, 16 rows per page. Rows must
 * not be disabled and must have an operation type whose value lies in the half-open range from
 * NONE up to DRAFT_ADD. Every resume resets the paging state, installs a fresh adapter, hides the
 * list, shows a loading dialog and starts the first page through LoadReportsRunnable. loadReports
 * runs on loadThread, advances offset and sets noMore, then passes the rows to the UI thread
 * through ReportListUpdateRunnable. onPause interrupts and forgets loadThread, and loadReports
 * uses that to throw away stale results.
 */
package com.zalronix.remotemanager;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.PromotionActivityReportTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class PromotionActivityReportListActivity extends BaseActivity {
    
    ListView reportList;
    View footerView;
    PromotionReportListAdapter adapter;
    ArrayList<PromotionActivityReportTable> reports;
    
    /**
     * Row offset of the next page; it grows by 16 per accepted page and is reset to 0 on every
     * resume.
     */
    private long offset;
    boolean noMore;
    
    WaitingDialog loadingDialog ;
    Thread loadThread ;
    
    final void loadReports() {
        try {
            // Keeps every operation type with NONE <= value < DRAFT_ADD, so DRAFT_ADD itself and
            // any higher value are left out of the query.
            ArrayList<OperationTypeEnum> operationTypes = new ArrayList<OperationTypeEnum>();
            for (OperationTypeEnum ote : OperationTypeEnum.values()) {
                if (ote.getValue() >= OperationTypeEnum.NONE.getValue()
                        && ote.getValue() < OperationTypeEnum.DRAFT_ADD.getValue()) {
                    operationTypes.add(ote);
                }
            }
            
            Dao<PromotionActivityReportTable, Long> dao =
                    this.getDatabaseHelper().getCachedDao(PromotionActivityReportTable.class);
            // Takes 16 rows starting at offset, newest createTime first, with ties broken by
            // creator, also descending (false means descending).
            QueryBuilder<PromotionActivityReportTable, Long> builder = dao.queryBuilder()
                    .limit(16L).offset(this.offset)
                    .orderBy("createTime", false).orderBy("creator", false);
            Where<PromotionActivityReportTable, Long> where = builder.where();
            where.eq("disabled", false);
            where.and();
            where.in("operationType", operationTypes);
            
            Log.v(this.logTag, "query statement=" + builder.prepare().getStatement());
            
            List<PromotionActivityReportTable> reports = builder.query();
            
            // The result is discarded when this thread is no longer the current loadThread, for
            // example after onPause cleared it or a new resume started another. offset is then
            // left unchanged, so the same page is fetched again.
            if (Thread.currentThread() != this.loadThread) {
                return;
            }
            
            // Advanced only after a result is accepted; after two full pages offset is 32.
            this.offset += 16L;
            
            // A null result or a short page ends paging. For example, 10 rows sets noMore, while
            // exactly 16 rows leaves it false, so one more query may come back empty.
            if (reports == null || reports.size() < 16L) {
                this.noMore = true;
            }
            
            // Checked again because onPause may have cleared loadThread after the check above; in
            // that case no UI update is posted.
            if (this.loadThread != null) {
                this.runOnUiThread(new ReportListUpdateRunnable(this, reports));
            }
        } catch (Exception e) {
            // On failure the error is logged and offset is not advanced, so a later load retries
            // the same page.
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().logError(
                    this.logTag + " load report by offset " + this.offset  + " fail, err=" + e.toString());
        }
    }
    
    protected void initViews() {
        TextView titleText = (TextView)this.findViewById(R.id.tvTitle);
        titleText.setText(R.string.promotion_activity_report);
        this.reportList = (ListView)this.findViewById(R.id.lvReports);
        ImageView addButton = (ImageView)this.findViewById(R.id.ivAdd);
        addButton.setVisibility(View.VISIBLE);
        this.reports = new ArrayList<PromotionActivityReportTable>();
        // Inflated once and kept in a field so onResume can add it back if the list has lost its
        // footer.
        this.footerView = LayoutInflater.from(this.getContext()).inflate(R.layout.common_list_footer, null, false);
        this.reportList.addFooterView(this.footerView, null, false);
        this.reportList.setOnScrollListener(new ReportListScrollListener(this));
        addButton.setOnClickListener(new AddReportClickListener(this));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Runs after super.onCreate but still before setContentView, which is the call the window
        // feature has to precede.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        this.setContentView(R.layout.activity_promotion_activity_report_list);
        
        this.initViews();
    }
    
    
    @Override
    protected void onPause() {
        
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
        
        // Each resume reloads from the first page, so rows changed in other screens show up on
        // return.
        this.reports.clear();
        this.offset = 0;
        this.noMore = false;
        
        if (this.reportList.getFooterViewsCount() < 1) {
            this.reportList.addFooterView(this.footerView, null, false);
        }
        
        this.adapter = new PromotionReportListAdapter(this);
        this.reportList.setAdapter(this.adapter);
        // The list stays hidden while the first page loads.
        this.reportList.setVisibility(View.GONE);
        
        this.loadingDialog = new WaitingDialog(this.getContext(), R.string.loading_more);
        this.loadingDialog.show();
        
        this.loadThread = new Thread(new LoadReportsRunnable(this));
        this.loadThread.start();
    }
    
}
