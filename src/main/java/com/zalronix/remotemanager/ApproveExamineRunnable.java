/*
 * Records an approval of the current examine step and submits it. run marks the current record
 * examined and approved in the local database and deletes the next record if it names no examiner.
 * It then sets the form's operation type, state and pending examiner, serializes the records into
 * the form, saves the form, builds a form summary and passes it all to
 * DynamicFormActivity.approveOrDenyForm, whose result goes to SubmitResultCallback. Serialization
 * failures post a data-error dialog through runOnUiThread and stop the run, while database write
 * failures are only logged and the run continues.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.DynamicFormStateEnum;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTable;
import com.zalronix.remotemanager.common.offlinedb.ExamineRecordTable;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.TableJsonMapper;

import org.json.JSONObject;

class ApproveExamineRunnable implements Runnable {

    final DynamicFormActivity activity;
    final ExamineRecordTable currentRecord;
    final ExamineRecordTable nextRecord;
    /**
     * Takes precedence over isNodeApproved: a final approval closes the form whatever that flag
     * holds.
     */
    final boolean isFinal;
    final boolean isNodeApproved;

    ApproveExamineRunnable(DynamicFormActivity activity, ExamineRecordTable currentRecord, ExamineRecordTable nextRecord, boolean isFinal, boolean isNodeApproved) {
        this.activity = activity;
        this.currentRecord = currentRecord;
        this.nextRecord = nextRecord;
        this.isFinal = isFinal;
        this.isNodeApproved = isNodeApproved;
    }

    @Override
    public void run() {
        // A failed update is logged but does not stop the run, so the submit below still goes out.
        try {
            currentRecord.setExamined(true);
            currentRecord.setApproved(true);
            activity.getDatabaseHelper().getTableDao(ExamineRecordTable.class).update(currentRecord);
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger()
                    .log(activity.logTag + " set curr examine to approved fail, err=" + e.toString());
        }
        // A next record with no examiner is removed locally, yet the same object is still passed
        // to approveOrDenyForm below.
        try {
            if (nextRecord.getExaminant() == null) {
                activity.getDatabaseHelper().getTableDao(ExamineRecordTable.class).delete(nextRecord);
            }
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger()
                    .log(activity.logTag + " delete empty examine request fail, err=" + e.toString());
        }

        // Example: isFinal false and isNodeApproved true gives NODE_APPROVED with no pending
        // examiner, so no next-record JSON is built below.
        activity.form.setOperationType(OperationTypeEnum.EXAMINE);
        if (isFinal) {
            activity.form.setState(DynamicFormStateEnum.CLOSED_APPROVED);
            activity.form.setToBeExaminedBy(null);
        } else {
            if(isNodeApproved) {
                activity.form.setState(DynamicFormStateEnum.NODE_APPROVED);
                activity.form.setToBeExaminedBy(null);
            } else {
                activity.form.setState(DynamicFormStateEnum.TO_EXAMINE);
                activity.form.setToBeExaminedBy(nextRecord.getExaminant());
            }
        }
        JSONObject jsonCurr = null;
        JSONObject jsonNext = null;
        try {
            jsonCurr = TableJsonMapper.examineRecordToJson(currentRecord);
            activity.form.setLocalCurrExamine(jsonCurr.toString());
            // The next record is serialized only when the state above left a pending examiner,
            // which happens only in the TO_EXAMINE case with a non-null examinant.
            if (activity.form.getToBeExaminedBy() != null) {
                jsonNext = TableJsonMapper.examineRecordToJson(nextRecord);
                activity.form.setLocalNextExamine(jsonNext.toString());
            }
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger()
                    .log(activity.logTag + " construct json for examine fail, err=" + e.toString());
        }
        // Returning here leaves the state set above only in memory; the form row is not updated.
        if (jsonCurr == null) {
            activity.runOnUiThread(new DataErrorRunnable3(this));
            return;
        }
        // A pending examiner without next-record JSON means serialization failed after the current
        // record, so the submit is abandoned.
        if (activity.form.getToBeExaminedBy() != null && jsonNext == null) {
            activity.runOnUiThread(new DataErrorRunnable3(this));
            return;
        }
        // A failed save is logged only, and the submit still proceeds.
        try {
            activity.getDatabaseHelper().getTableDao(DynamicFormTable.class).update(activity.form);
            activity.updateExamineRefs(false);
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger()
                    .log(activity.logTag + " save form state " + activity.form.getState() + " fail, err=" + e.toString());
        }

        JSONObject jsonForm = null;
        try {
            jsonForm = TableJsonMapper.dynamicFormSummaryToJson(activity.form);
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger()
                    .log(activity.logTag + " construct json for form fail, err=" + e.toString());
        }
        if (jsonForm == null) {
            activity.runOnUiThread(new DataErrorReloadRunnable(this));
            return;
        }

        // jsonNext is null whenever no examiner is pending, and that null is passed through as is.
        DynamicFormActivity.approveOrDenyForm(
                activity.form, jsonForm.toString(), jsonCurr.toString(),
                jsonNext != null ? jsonNext.toString() : null, nextRecord,
                activity.getDatabaseHelper(), new SubmitResultCallback(this));
    }
}
