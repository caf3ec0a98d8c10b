/*
 * Fills the task assignment screen on the UI thread from activity.task and the user and photo list
 * passed by the loader. It closes the loading dialog, puts the state name in the title and shows
 * the revoke control only to the creator while the task is TO_EXECUTE. The assignor and assignee
 * rows are hidden when that person is the current user. Result, summary and photos are filled in
 * only for EXECUTED tasks.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.ArrayAdapter;

import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.PhotoOwnerTypeEnum;
import com.zalronix.remotemanager.common.TaskAssignmentStateEnum;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class TaskAssignmentViewUpdater implements Runnable {

    final TaskAssignmentLoader loader;
    final UserTable user;
    final List photos;

    TaskAssignmentViewUpdater(TaskAssignmentLoader loader, UserTable user, List photos) {
        this.loader = loader;
        this.user = user;
        this.photos = photos;
    }

    @Override
    public void run() {
        if (null != loader.activity.loadingDialog && loader.activity.loadingDialog.isShowing()) {
            loader.activity.loadingDialog.dismiss();
            loader.activity.loadingDialog = null;
        }
        // The title combines the localized heading and the state's display name, for example the
        // heading followed by the EXECUTING name.
        loader.activity.titleView.setText(loader.activity.getString(R.string.task_assignment_info) + " "
                + loader.activity.task.getState().getName());

        // Only the creator can revoke, and only before execution has started; otherwise the
        // control's visibility is left unchanged.
        if ((loader.activity.task.getCreator().getId() == user.getId()) && (TaskAssignmentStateEnum.TO_EXECUTE ==
                loader.activity.task.getState())) {
            loader.activity.deleteView.setVisibility(View.VISIBLE);
        }
        Calendar calendarInUse = Calendar.getInstance(ConfigurationConstants.DEFAULT_TIME_ZONE);
        // The deadline is stored as epoch milliseconds and is formatted below as year, month, day
        // and 24-hour time.
        calendarInUse.setTimeInMillis(loader.activity.task.getDeadline());
        // The whole row, reached through the label's parent, is hidden instead of showing the
        // user's own name.
        if (user.getId() == loader.activity.task.getCreator().getId()) {
            ((View) loader.activity.assignorView.getParent()).setVisibility(View.GONE);
        } else {
            loader.activity.assignorView.setText(loader.activity.task.getCreatorName());
        }
        if (user.getId() == loader.activity.task.getAssignee().getId()) {
            ((View) loader.activity.assigneeView.getParent()).setVisibility(View.GONE);
        } else {
            loader.activity.assigneeView.setText(loader.activity.task.getAssigneeName());
        }
        loader.activity.titleEdit.setText(loader.activity.task.getTitle());
        loader.activity.deadlineView.setText((new SimpleDateFormat("yyyy年MM月dd日 HH:mm")).format(calendarInUse.getTime()));
        loader.activity.contentEdit.setText(loader.activity.task.getContent());
        List<String> priorityList = new ArrayList<String>();
        // The spinner gets a one-item list, so it displays the current priority without offering
        // other values.
        priorityList.add(loader.activity.task.getPriority().getName());
        loader.activity.prioritySpinner.setAdapterWithTitle(new ArrayAdapter(loader.activity.getContext(), R.layout.spinner_text_view, priorityList),
                loader.activity.getString(R.string.task_assignment_priority));
        // Result, summary and photos exist only once the task is executed, so their rows are made
        // visible just in this case.
        if (TaskAssignmentStateEnum.EXECUTED == loader.activity.task.getState()) {
            List<String> resultList = new ArrayList<String>();
            resultList.add(loader.activity.task.getExecutionResult().getName());
            loader.activity.resultSpinner.setAdapterWithTitle(new ArrayAdapter(loader.activity.getContext(), R.layout.spinner_text_view, resultList),
                    loader.activity.getString(R.string.task_assignment_result));
            ((View) loader.activity.resultSpinner.getParent()).setVisibility(View.VISIBLE);
            loader.activity.summaryEdit.setText(loader.activity.task.getExecutionSummary());
            ((View) loader.activity.summaryEdit.getParent()).setVisibility(View.VISIBLE);
            // With no photos the photo row is left as it is.
            if (!this.photos.isEmpty()) {
                ((View) loader.activity.photosView.getParent()).setVisibility(View.VISIBLE);
                for (Object photo : this.photos) {
                    loader.activity.photosView.addPhoto((PhotoTable) photo);
                }
                // After the photos are added, edit mode is switched off and the owner is set to
                // this task id with type TASK_ASSIGNMENT, matching the loader's photo query.
                loader.activity.photosView.setEditMode(false);
                loader.activity.photosView.setOwnerId(loader.activity.task.getId());
                loader.activity.photosView.setOwnerType(PhotoOwnerTypeEnum.TASK_ASSIGNMENT);
            }
        }
    }
}
