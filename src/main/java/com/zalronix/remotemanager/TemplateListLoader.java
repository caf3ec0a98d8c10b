/*
 * Background load of the templates the current user may use. An inner query takes the distinct
 * template ids linked to the user through enabled rows. The outer query keeps enabled templates
 * not flagged standAlone, and the result goes to TemplateListUpdater on the UI thread. On failure
 * it logs the error, then either clears the activity's list or posts DataErrorDialogRunnable5.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateTable;
import com.zalronix.remotemanager.common.offlinedb.UserDynamicFormTemplateTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.List;

class TemplateListLoader implements Runnable {

    TemplateListLoader(DynamicFormTemplateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List templates;
        
        try {
            QueryBuilder<UserDynamicFormTemplateTable, Long> qb = activity.getDatabaseHelper().getTableDao(UserDynamicFormTemplateTable.class).
                        queryBuilder().distinct().selectColumns("template");
            Where<UserDynamicFormTemplateTable, Long> where = qb.where();
            where.eq("user", activity.getCurrentUser());
            where.and(); where.eq("disabled", false);
            
            QueryBuilder<DynamicFormTemplateTable, Long> templateQb = activity.getDatabaseHelper().getTableDao(DynamicFormTemplateTable.class).queryBuilder();
            Where<DynamicFormTemplateTable, Long> templateWhere = templateQb.where();
            // The user query is embedded as an IN clause, so both run as a single database query.
            templateWhere.in("id", qb);
            templateWhere.and(); templateWhere.eq("standAlone", false);
            templateWhere.and(); templateWhere.eq("disabled", false);
            
            templates = templateQb.query();
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().log(e);
            LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " load dynamic form template fail, err=" + e.toString());
            
            // With no load thread, templates becomes null, so the adapter reports no rows and no
            // dialog appears; otherwise the error dialog is posted to the UI thread.
            if (null == activity.loadThread) {
                activity.templates = null;
            } else {
                activity.runOnUiThread(new DataErrorDialogRunnable5(this));
            }
            
            // Returning here skips the success update.
            return;
        }
        
        activity.runOnUiThread(new TemplateListUpdater(this, templates));
    }
    
    final DynamicFormTemplateListActivity activity;
}
