/*
 * Background job that finds or creates the task the add form edits, stores it in activity.task and
 * then posts the matching UI step. With a positive taskId it loads that row; otherwise it reuses
 * the newest live draft, disables older ones, or creates a fresh draft and saves it. A failure
 * leaves activity.task null, which leads to the data error dialog; a success leads to
 * BindTaskViewRunnable.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ConfigurationConstants;
import com.zalronix.remotemanager.common.DistributedIDGenerator;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.TaskAssignmentPriorityEnum;
import com.zalronix.remotemanager.common.TaskAssignmentStateEnum;
import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.Calendar;
import java.util.List;

class DraftLoader implements Runnable {
  final TaskAssignmentAddActivity activity;

  DraftLoader(TaskAssignmentAddActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      UserTable current = this.activity.getCurrentUser();
      Dao<TaskAssignmentTable,Long> table = this.activity.getDatabaseHelper().getTableDao(
          TaskAssignmentTable.class);
      if (this.activity.taskId > 0) {
        // A missing row gives null here and so ends in the data error dialog.
        this.activity.task = table.queryForId(this.activity.taskId);
      } else {
        // Descending id order makes the first row in the list the one kept; every later draft is
        // marked disabled in the table, so at most one live draft is left.
        QueryBuilder<TaskAssignmentTable,Long> q = table.queryBuilder().orderBy("id", false);
        Where<TaskAssignmentTable,Long> w = q.where();
        w.eq("disabled", false);
        w.and();
        w.eq("operationType", OperationTypeEnum.DRAFT_ADD);
        List<TaskAssignmentTable> drafts = q.query();
        if (drafts != null && !drafts.isEmpty()) {
          for (TaskAssignmentTable d : drafts) {
            if (this.activity.task == null) {
              this.activity.task = d;
            } else {
              d.setDisabled(true);
              table.update(d);
            }
          }
        } 
        if (null == this.activity.task) {
          this.activity.task = new TaskAssignmentTable();
          this.activity.task.setId(DistributedIDGenerator.getId(current.getId()));
          this.activity.task.setOperationType(OperationTypeEnum.DRAFT_ADD);
          this.activity.task.setCreator(current);
          this.activity.task.setCreatorName(current.getName());
          this.activity.task.setPriority(TaskAssignmentPriorityEnum.MEDIUM);
          // Default deadline is now plus 24*60*60*1000 = 86,400,000 ms, one day ahead.
          this.activity.task.setDeadline(Calendar.getInstance(
              ConfigurationConstants.DEFAULT_TIME_ZONE).getTimeInMillis()+24*60*60*1000);   //next day
          this.activity.task.setState(TaskAssignmentStateEnum.TO_EXECUTE);
          this.activity.task.setDisabled(false);
        }
        // Saving here also stores a new draft at once, so the query above finds it on the next
        // load instead of making another.
        table.createOrUpdate(this.activity.task);
      } 
    } catch (Exception e) {
      this.activity.task = null;
      LoggerManager.getInstance().getErrorLogger().logException(e);
      LoggerManager.getInstance().getErrorLogger().logMessage(activity.logTag
          + " load task assignment fail, err="+e.toString());
    }
    // When loadThread has been set to null the loaded task is dropped and nothing is posted to the
    // UI thread.
    if (this.activity.loadThread == null) {
      this.activity.task = null;
    } else if (this.activity.task == null) {
      this.activity.runOnUiThread(new ShowDataErrorRunnable3(this));
    } else {
      this.activity.runOnUiThread(new BindTaskViewRunnable(this));
    }
  }
}
