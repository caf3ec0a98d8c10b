/*
 * Opens a task when its row is clicked, choosing the screen from who the task is assigned to and
 * what state it is in. The row view's tag must hold the TaskAssignmentTable for that row.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.common.TaskAssignmentStateEnum;
import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;

class TaskItemClickListener implements View.OnClickListener {

    final TaskAssignmentListActivity activity ;

    TaskItemClickListener(TaskAssignmentListActivity activity) {

        this.activity = activity ;
    }

    @Override
    public void onClick(View view) {

        final TaskAssignmentTable assignmentTable = (TaskAssignmentTable) view.getTag();

        // The clicked id is stored on the activity as pendingUpdateTaskId before either screen
        // opens.
        activity.pendingUpdateTaskId = assignmentTable.getId();

        // A task assigned to the current user that is not yet EXECUTED opens the feedback screen;
        // any other task, or an executed one, opens the detail screen. activity.userTable is
        // filled by CheckAddPermissionRunnable.
        if (assignmentTable.getAssignee().getId() == activity.userTable.getId() && TaskAssignmentStateEnum.EXECUTED != assignmentTable.getState()) {

            final Intent intent = new Intent(activity.getContext(), TaskAssignmentFeedbackActivity.class);

            final Bundle bundle = new Bundle();

            bundle.putLong("mIntentParamTaskId", assignmentTable.getId());

            intent.putExtras(bundle);

            activity.startActivity(intent);
        }
        else {
            final Intent intent = new Intent(activity.getContext(), TaskAssignmentActivity.class);

            final Bundle bundle = new Bundle();

            bundle.putLong("mIntentParamTaskId", assignmentTable.getId());

            intent.putExtras(bundle);

            activity.startActivity(intent);
        }
    }

}
