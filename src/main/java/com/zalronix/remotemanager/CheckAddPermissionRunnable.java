/*
 * Decides whether the current user may add task assignments and hands the answer to
 * InitTaskListViewRunnable on the UI thread. It loads the current user into activity.userTable and
 * asks MicroSecurityManager for the organizations where that user holds the add permission on task
 * assignments. A null or empty set counts as no permission.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;
import com.zalronix.remotemanager.common.microrbac.MicroPermission;
import com.zalronix.remotemanager.common.microrbac.MicroResource;
import com.zalronix.remotemanager.common.microrbac.MicroSecurityManager;

import java.util.Collection;

class CheckAddPermissionRunnable implements Runnable {

    final TaskAssignmentListActivity activity ;

    CheckAddPermissionRunnable(TaskAssignmentListActivity activity) {

        this.activity = activity ;
    }

    @Override
    public void run() {

        boolean hasPermission = true;

        try {
            activity.userTable = activity.getCurrentUser();

            final MicroResource resource = new MicroResource(PermissionResourceEnum.TASK_ASSIGNMENT.getName(), 2, 1);

            final MicroPermission microPermission = new MicroPermission(resource, PermissionActionEnum.ADD.getName());

            final Collection<Long> permittedOrganizations = MicroSecurityManager.getInstance().getSubject(activity.userTable.getId()).getPermittedOrganizations(microPermission);

            hasPermission = !(null == permittedOrganizations || permittedOrganizations.isEmpty());
        } catch (Exception exception) {

            // Any failure while reading the user or the permissions counts as no permission, so
            // the add button stays hidden.
            hasPermission = false;
        }

        // When the activity's loadThread is null, no UI setup is posted and assignments is set to
        // null instead.
        if (null == activity.loadThread) {

            activity.assignments = null;
        } else {
            activity.runOnUiThread(new InitTaskListViewRunnable(this, hasPermission));
        }
    }

}
