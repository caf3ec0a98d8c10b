/*
 * Lists sale amount reports. On every resume, refresh either runs the first full load through
 * SaleAmountReportListPermissionTask (while reports is null) or loads a single report through
 * ReportByIdLoader when a child activity returned an id. reloadReports starts a ReportPageLoader
 * and reuses a loading dialog that is already showing. buildSummary computes, for one report, the
 * count of its active SKUs and the sum of their sales amount attributes, using nested ORMLite
 * subqueries. onPause dismisses the dialog and interrupts the current load thread.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ProductInspectionOwnerTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateAttributeTypeTable;
import com.zalronix.remotemanager.common.offlinedb.SaleAmountReportTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.OfflineDbHelper;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SaleAmountReportListActivity extends BaseActivity {
    
    ListView reportList;
    View footerView;
    ImageView addButton;
    
    UserTable user;
    
    /**
     * Null until the first load; refresh uses null to choose the full load instead of a
     * single-report load.
     */
    ArrayList<SaleAmountReportItem> reports;
    ReportListAdapter adapter;
    
    long offset;
    boolean noMore;
    /**
     * 0 means nothing pending. It is set from the result of request 1001 and consumed once by
     * refresh.
     */
    private long pendingId;
    
    WaitingDialog loadingDialog;
    Thread loadThread;
    
    /**
     * When reports is non-null and nothing is pending, a resume does nothing, so the list keeps
     * its current rows.
     */
    private void refresh() {
        if (this.reports == null) {
            this.loadingDialog = new WaitingDialog(this.getContext(), R.string.loading);
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.show();
            
            this.loadThread = new Thread(new SaleAmountReportListPermissionTask(this));
            this.loadThread.start();
        } else if (pendingId > 0) {
            // Copied and cleared before the thread starts, so a later resume does not load the
            // same id again.
            long id = pendingId;
            this.pendingId = 0;
            
            this.loadingDialog = new WaitingDialog(this.getContext(), R.string.loading);
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.show();
            
            this.loadThread = new Thread(new ReportByIdLoader(this, id));
            this.loadThread.start();
        }
    }
    
    final void reloadReports() {
        // A new dialog is created only if none is showing, which avoids stacking a second dialog
        // over one that is already visible.
        if (this.loadingDialog == null || !this.loadingDialog.isShowing()) {
            this.loadingDialog = new WaitingDialog(this.getContext(), R.string.loading);
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.show();
        }
        
        // Overwrites loadThread, so onPause will interrupt only this newest thread.
        this.loadThread = new Thread(new ReportPageLoader(this));
        this.loadThread.start();
    }
    
    protected void initViews() {
        TextView titleText = (TextView)this.findViewById(R.id.tvTitle);
        titleText.setText(R.string.sale_amount_report);
        this.reportList = (ListView)this.findViewById(R.id.lvReports);
        this.addButton = (ImageView)this.findViewById(R.id.ivAdd);
        
        this.reportList.setOnScrollListener(new ReportListScrollListener2(this));
        this.addButton.setOnClickListener(new AddReportClickListener2(this));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Any result code is accepted as long as data is present; a missing id gives 0, which
        // leaves nothing pending.
        if (1001 == requestCode && null != data) {
            this.pendingId = data.getLongExtra("id", 0L);
        }
    }

    View.OnClickListener itemClickListener = new ReportItemClickListener2(this);
    
    /**
     * 构建一个报告子项，统计其SKU数量和销售金额
     */
    public static SaleAmountReportItem buildSummary(SaleAmountReportTable report, OfflineDbHelper database) throws SQLException {
        // amount starts at 0 and only grows by summing attributes below; skuCount is a separate
        // count query over the same set of SKUs.
        SaleAmountReportItem item = new SaleAmountReportItem();
        item.report = report;
        item.amount = 0d;
        
        // 子查询：查询SKU
        QueryBuilder<ProductInspectionBelongTable, Long> skuIdBuilder = database.<ProductInspectionBelongTable, Long>getCachedDao(ProductInspectionBelongTable.class).queryBuilder()
                .selectColumns("productInspection");
        // Selects the productInspection ids linked to this report as a sale-amount-report owner,
        // skipping disabled links. It is never run on its own, only used inside IN clauses.
        Where<ProductInspectionBelongTable, Long> skuIdWhere = skuIdBuilder.where();
        skuIdWhere.eq("ownerId", report.getId());
        skuIdWhere.and();
        skuIdWhere.eq("ownerType", ProductInspectionOwnerTypeEnum.SALE_AMOUNT_REPORT);
        skuIdWhere.and();
        skuIdWhere.eq("disabled", false);
        
        // 查询其有效SKU数量
        Dao<ProductInspectionTable, Long> dao = database.getCachedDao(ProductInspectionTable.class);
        // Counts linked inspections that are themselves not disabled; the long count is narrowed
        // to int.
        QueryBuilder<ProductInspectionTable, Long> builder = dao.queryBuilder().setCountOf(true);
        Where<ProductInspectionTable, Long> where = builder.where();
        where.in("id", skuIdBuilder);
        where.and();
        where.eq("disabled", false);
        item.skuCount = (int)builder.countOf();
        
        // 子查询：查询产品巡查详情ID
        QueryBuilder<ProductInspectionTable, Long> inspectionIdBuilder = dao.queryBuilder()
                .selectColumns("id");
        // The same id set as the count, built again as a separate builder because the count
        // builder is set to return a count rather than ids.
        Where<ProductInspectionTable, Long> inspectionIdWhere = inspectionIdBuilder.where();
        inspectionIdWhere.in("id", skuIdBuilder);
        inspectionIdWhere.and();
        inspectionIdWhere.eq("disabled", false);
        
        // 子查询：模板属性类型ID
        QueryBuilder<ProductInspectionTemplateAttributeTypeTable, Long> attributeTypeIdBuilder = database.<ProductInspectionTemplateAttributeTypeTable, Long>getCachedDao(ProductInspectionTemplateAttributeTypeTable.class).queryBuilder()
                .selectColumns("id");
        Where<ProductInspectionTemplateAttributeTypeTable, Long> attributeTypeIdWhere = attributeTypeIdBuilder.where();
        // With no % or _ in the pattern, LIKE must match the whole name, not just part of it.
        attributeTypeIdWhere.like("name", "销售金额");
        attributeTypeIdWhere.and();
        attributeTypeIdWhere.eq("disabled", false);
        
        // 根据SKU ID和属性类型ID，查询属性
        QueryBuilder<ProductInspectionAttributeTable, Long> attributeBuilder = database.<ProductInspectionAttributeTable, Long>getCachedDao(ProductInspectionAttributeTable.class).queryBuilder();
        Where<ProductInspectionAttributeTable, Long> attributeWhere = attributeBuilder.where();
        // Keeps attributes that belong to active linked inspections, have a matching active
        // attribute type, and are not disabled themselves.
        attributeWhere.in("productInspection", inspectionIdBuilder);
        attributeWhere.and();
        attributeWhere.in("attributeType", attributeTypeIdBuilder);
        attributeWhere.and();
        attributeWhere.eq("disabled", false);
        // 累加销售金额
        List<ProductInspectionAttributeTable> productInspectionAttributes = attributeBuilder.query();
        // An empty result leaves amount at 0. For example, attribute values 12.5 and 7.5 give
        // 20.0.
        if (productInspectionAttributes != null && !productInspectionAttributes.isEmpty()) {
            for (ProductInspectionAttributeTable productInspectionAttribute : productInspectionAttributes) {
                item.amount += productInspectionAttribute.getDoubleValue();
            }
        }
        
        return item;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Runs after super.onCreate but still before setContentView, which is what the window
        // feature requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        this.setContentView(R.layout.activity_sale_amount_report_list);
        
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
        
        // Runs on every resume, including the first, so the initial load also starts from here.
        this.refresh();
    }
    
}
