/*
 * Background job that validates the edited task, saves it as a pending add, serialises it to JSON
 * and posts it to the server, then hands the outcome to the UI thread. Validation and
 * serialisation failures stop early with their own dialogs and leave the form open; every other
 * path ends in ShowSubmitResultRunnable with a message that is null only on success. The task's
 * operationType tracks progress: ADD is stored before the post, NONE after an accepted or rejected
 * one.
 */
package com.zalronix.remotemanager;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.common.offlinedb.TaskAssignmentTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.util.AccountManager;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.TableJsonMapper;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;

import org.json.JSONObject;

class SubmitTaskRunnable implements Runnable {
  final TaskAssignmentAddActivity activity;

  SubmitTaskRunnable(TaskAssignmentAddActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    String errorMessage = null;
    ArrayList<Long> receivers = this.activity.userSelector.getSelectedUsersId();
    // The first selected user becomes the assignee only when it differs from the current one or
    // none is set; an empty selection keeps the existing assignee.
    if (receivers != null && !receivers.isEmpty() &&
        (this.activity.task.getAssignee() == null ||
        this.activity.task.getAssignee().getId()!=receivers.get(0))) {
      try {
        UserTable r = this.activity.getDatabaseHelper().getTableDao(UserTable.class)
            .queryForId(receivers.get(0));
        this.activity.task.setAssignee(r);
        this.activity.task.setAssigneeName(r.getName());
      } catch (Exception e) {
        // keep the current assignee
      }
    }
    // Checks run in a fixed order and only the first failure is reported; for example a past
    // deadline with an empty title shows only the deadline message.
    String validationError = null;
    // The deadline is compared with the clock at submit time, so a deadline that was valid when
    // picked can fail later.
    if (this.activity.task.getDeadline() <= System.currentTimeMillis()) {
      validationError = "执行期限必须晚于当前时间";
    } else if (this.activity.task.getAssignee() == null ||
        this.activity.task.getAssigneeName() == null) {
      validationError = "请选择交办人，即交给谁来办理";
    } else if (this.activity.task.getTitle() == null || this.activity.task.getTitle().isEmpty()) {
      validationError = "请填写任务名称";
    } else if (this.activity.task.getContent() == null ||
        this.activity.task.getContent().isEmpty()) {
      validationError = "请填写任务内容";
    }
    if (validationError != null) {
      this.activity.runOnUiThread(new ShowErrorMessageRunnable(this, validationError));
      return;
    }
    StringBuilder receiversSeq = new StringBuilder();
    // Every selected id goes into the comma-joined receivers string, e.g. [5, 9, 12] becomes
    // "5,9,12", while only the first became the assignee.
    for (long u : receivers) {
      if (receiversSeq.length() > 0) {
        receiversSeq.append(",");
      }
      receiversSeq.append(String.valueOf(u));
    }
    this.activity.task.setReceivers(receiversSeq.toString());
    try {
      // ADD is stored before the post, so the row stays ADD when the post fails, the token has
      // expired or the server returns an unlisted code; a failed update here is only logged and
      // the submit goes on.
      this.activity.task.setOperationType(OperationTypeEnum.ADD);
      this.activity.getDatabaseHelper().getTableDao(TaskAssignmentTable.class).update(this.activity.task);
    } catch (Exception e) {
      LoggerManager.getInstance().getErrorLogger().logException(e);
      LoggerManager.getInstance().getErrorLogger().logMessage(this.activity.logTag
          +" fail set task state to add, err=" + e.toString());
    }
    String taskJson = null;
    try {
      taskJson = TableJsonMapper.taskAssignmentToJson(this.activity.task,
          this.activity.getDatabaseHelper()).toString();
    } catch (Exception e) {
      LoggerManager.getInstance().getErrorLogger().logException(e);
      LoggerManager.getInstance().getErrorLogger().logMessage(this.activity.logTag
          +" fail to convert to json, err=" + e.toString());
      this.activity.runOnUiThread(new ShowResetDataErrorRunnable(this));
      return;
    }
    HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme("https").host("api.example")
        .port(443).addPathSegment("TaskAssignment").addPathSegment("add");
    // The account token travels as the access form field next to the task JSON.
    FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("access", AccountManager
        .getInstance().getToken()).add("json", taskJson);
    Request request = new Request.Builder().url(urlBuilder.build()).post(formBuilder.build()).build();
    boolean logout = false;
    try {
      Response response = MainApplication.getHttpClient().newCall(request).execute();
      // Any exception in this block, including a missing responseCode or unparsable JSON, ends in
      // the network error message.
      if (response.isSuccessful()) {
        String body = response.body().string();
        Log.v(this.activity.logTag, "response="+body);
        JSONObject json = new JSONObject(body);
        int responseCode = json.getInt("responseCode");
        Dao<TaskAssignmentTable,Long> taskDao = this.activity.getDatabaseHelper()
                .getTableDao(TaskAssignmentTable.class);
        if (ResponseCode.OK == responseCode) {
          this.activity.task.setOperationType(OperationTypeEnum.NONE);
          taskDao.update(this.activity.task);
        } else if (ResponseCode.AUTHENTICATING_EXPIRED_TOKEN == responseCode) {
          errorMessage = "口令过期";
          // The ndRstOffDb flag defaults to false and is passed on as the reset flag for logout.
          logout = json.optBoolean("ndRstOffDb", false);
        } else if (ResponseCode.TASK_ASSIGNMENT_INVALID_ASSIGNOR == responseCode||ResponseCode.TASK_ASSIGNMENT_INVALID_PRIORITY == responseCode||ResponseCode.TASK_ASSIGNMENT_INVALID_PRIORITY == responseCode
            ||ResponseCode.TASK_ASSIGNMENT_INVALID_ASSIGNEE == responseCode||ResponseCode.TASK_ASSIGNMENT_INVALID_CONTENT == responseCode||ResponseCode.TASK_ASSIGNMENT_INVALID_SUBJECT == responseCode
            ||ResponseCode.TASK_ASSIGNMENT_INVALID_STATE == responseCode) {
          // A server rejection of the data disables the row and sets it to NONE, so DraftLoader's
          // draft query no longer matches it.
          this.activity.task.setOperationType(OperationTypeEnum.NONE);
          this.activity.task.setDisabled(true);
          taskDao.update(this.activity.task);
          errorMessage = "数据异常，请通过 设置->重置数据 后再试";
        } else {
          errorMessage = "未知异常，请通过 设置->报告错误 提交错误报告";
        }
      } else {          
        // The body is closed here because it is not read on this path.
        response.body().close();
        errorMessage = "网络错误, 请稍后再试";
      }
    } catch (Exception e) {
      LoggerManager.getInstance().getErrorLogger().logException(e);
      LoggerManager.getInstance().getErrorLogger().logMessage(this.activity.logTag +
          " submit add task fail, err="+e.toString());
      errorMessage = "网络异常，请稍后通过 设置->同步数据 提交。";
    }
    this.activity.runOnUiThread(new ShowSubmitResultRunnable(this, errorMessage, logout));
  }
}
