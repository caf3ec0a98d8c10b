/*
 * Loads or creates the report that the add form edits, then hands the result to the UI thread. It
 * first finds the product template id, then either opens the report given by taskId or reuses the
 * newest draft, creating one when none exists. Every failure clears reportData. A non-null
 * reportData posts the show task, and a null one posts the error task. When loadThread is null at
 * the end, the result is dropped and nothing is posted.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.CustomerTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.SaleAmountReportTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.Calendar;
import java.util.List;

class SaleAmountReportAddLoadTask implements Runnable {
    final SaleAmountReportAddActivity activity;

    SaleAmountReportAddLoadTask(SaleAmountReportAddActivity _activity) {
        activity = _activity;
    }

    @Override
    public void run() {
        try {
            // The id of the first enabled template whose name matches is kept in templateId and
            // passed to the product list later.
            Dao<ProductInspectionTemplateTable, Long> proInsDao = activity.getDatabaseHelper()
                    .getTableDao(ProductInspectionTemplateTable.class);
            // With ascending id order and limit 1, several matching templates yield the one with
            // the lowest id.
            QueryBuilder<ProductInspectionTemplateTable, Long> proTemplBuilder = proInsDao.queryBuilder()
                    .selectColumns("id").orderBy("id", true).limit(1L);
            Where<ProductInspectionTemplateTable, Long> where = proTemplBuilder.where();
            where.like("name", "录入产品销量");
            where.and();
            where.eq("disabled", false);
            ProductInspectionTemplateTable proInspTmplt = proTemplBuilder.queryForFirst();
            // If no template matches, queryForFirst gives null, this line throws, and the catch
            // below turns that into the error dialog.
            activity.templateId = proInspTmplt.getId();
            
            UserTable currentUser = activity.getCurrentUser();
            
            Dao<SaleAmountReportTable, Long> reportDao = activity.getDatabaseHelper()
                    .getTableDao(SaleAmountReportTable.class);
            // A positive taskId opens that saved report directly; the draft search, customer
            // replacement and draft creation below are skipped.
            if (activity.taskId > 0) {
                SaleAmountReportTable report = reportDao.queryForId(activity.taskId);
                activity.reportData = SaleAmountReportListActivity.buildSummary(report, activity.getDatabaseHelper());
            }
            else {
                // Descending id order puts the newest draft first, so that draft is the one the
                // loop keeps.
                QueryBuilder<SaleAmountReportTable, Long> reportBuilder = reportDao
                        .queryBuilder().orderBy("id", false);
                Where<SaleAmountReportTable, Long> reportWhere = reportBuilder.where();
                reportWhere.eq("disabled", false);
                reportWhere.and();
                reportWhere.eq("operationType", OperationTypeEnum.DRAFT_ADD);
                List<SaleAmountReportTable> reports = reportBuilder.query();
                if (null != reports && !reports.isEmpty()) {
                    // Example: drafts with ids 9, 7 and 4 arrive in that order; 9 becomes
                    // reportData, and 7 and 4 are disabled.
                    for (SaleAmountReportTable report : reports) {
                        if (null == activity.reportData) {
                            activity.reportData = SaleAmountReportListActivity.buildSummary(report, activity.getDatabaseHelper());
                            // A customer chosen before opening the form replaces the draft's
                            // customer and is saved at once.
                            if (activity.customerId > 0) {
                                CustomerTable customer = activity.getDatabaseHelper()
                                        .getTableDao(CustomerTable.class).queryForId(activity.customerId);
                                activity.reportData.report.setCustomer(customer);
                                reportDao.update(activity.reportData.report);
                            }
                            else if (null != activity.reportData.report.getCustomer()) {
                                // Refresh loads the stored customer row into the report's customer
                                // object, so fields such as its name are filled for display.
                                activity.getDatabaseHelper().getTableDao(CustomerTable.class)
                                        .refresh(activity.reportData.report.getCustomer());
                            }
                        }
                        else {
                            // Disabling the older drafts leaves at most one active DRAFT_ADD
                            // report.
                            report.setDisabled(true);
                            reportDao.update(report);
                        }
                    }
                }
                
                // No draft was found, so a new draft is created and stored before it is shown.
                if (null == activity.reportData) {
                    SaleAmountReportTable report = new SaleAmountReportTable();
                    // The id comes from DistributedIDGenerator seeded with the current user's id.
                    report.setId(DistributedIDGenerator.getId(currentUser.getId()));
                    report.setOperationType(OperationTypeEnum.DRAFT_ADD);
                    if (activity.customerId > 0) {
                        CustomerTable customer = activity.getDatabaseHelper()
                                .getTableDao(CustomerTable.class).queryForId(activity.customerId);
                        report.setCustomer(customer);
                    }
                    else {
                        report.setCustomer(null);
                    }
                    report.setCreator(currentUser);
                    report.setCreatorName(currentUser.getName());
                    
                    Calendar calendar = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
                    // getTimeInMillis is epoch milliseconds, so the stored value does not depend
                    // on the configured time zone.
                    report.setCreateTime(calendar.getTimeInMillis());
                    report.setComment(null);
                    report.setDisabled(false);
                    
                    reportDao.create(report);
                    
                    activity.reportData = SaleAmountReportListActivity
                            .buildSummary(report, activity.getDatabaseHelper());
                }
            }
        }
        catch (Exception e) {
            // Clearing reportData here sends every failure, including a partly built summary, down
            // the error path below.
            activity.reportData = null;
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger()
                    .log(activity.logTag + " load task assignment fail, err=" + e.toString());
        }
        
        // A null loadThread means the screen no longer waits for this load, so the result is
        // discarded.
        if (null == activity.loadThread) {
            activity.reportData = null;
        }
        else if (null == activity.reportData) {
            activity.runOnUiThread(new SaleAmountReportAddLoadErrorTask(this));
        }
        else {
            activity.runOnUiThread(new SaleAmountReportAddShowTask(this));
        }
    }
}
