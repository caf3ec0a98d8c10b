/*
 * Loads the current user and checks whether they may add sale amount reports, then passes the
 * answer to the UI thread. If the check succeeds, a show task receives the add-button decision. If
 * it throws, an error task is posted instead. When loadThread is null, reports is cleared and
 * nothing is posted.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.common.microrbac.MicroPermission;
import com.zalronix.remotemanager.common.microrbac.MicroResource;
import com.zalronix.remotemanager.common.microrbac.MicroSecurityManager;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.Collection;

class SaleAmountReportListPermissionTask implements Runnable {
    final SaleAmountReportListActivity activity;
    
    SaleAmountReportListPermissionTask(SaleAmountReportListActivity _activity) {
        activity = _activity;
    }

    @Override
    public void run() {
        // Visible by default; only a null or empty set of permitted organizations hides the add
        // button.
        boolean listVisible = true;
        
        try {
            activity.user = activity.getCurrentUser();
            MicroResource resource = new MicroResource(PermissionResourceEnum.SALE_AMOUNT_REPORT.getName(), 1, 1);
            MicroPermission permission = new MicroPermission(resource, PermissionActionEnum.ADD.getName());
            // Yields the organizations in which the user holds the ADD action on the sale amount
            // report resource.
            Collection<Long> editableOrgs = MicroSecurityManager.getInstance().getSubject(activity.user.getId())
                    .getPermittedOrganizations(permission);
            if (null == editableOrgs || editableOrgs.isEmpty()) {
                listVisible = false;
            }
        }
        catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger()
                    .log(activity.logTag + " load product inspection template fail, err=" + e.toString());
            
            // Even on failure, a null loadThread means no error is shown.
            if (null == activity.loadThread) {
                activity.reports = null;
            }
            else {
                activity.runOnUiThread(new SaleAmountReportListErrorTask(this));
            }
            
            // Returning here keeps the show task from also being posted after an error.
            return;
        }
        
        if (null == activity.loadThread) {
            activity.reports = null;
        }
        else {
            activity.runOnUiThread(new SaleAmountReportListShowTask(this, listVisible));
        }
    }
}
