/*
 * Records an examine decision on a dynamic form and sends it. It marks the current examine record
 * as examined and not approved, and enables the next record only if it names an examinant. It then
 * sets the form to closed-denied, node-denied or to-examine and stores JSON copies of the records
 * on the form. If the record JSON or the form summary JSON cannot be built, it posts an error
 * dialog through runOnUiThread and stops. Otherwise it passes everything to
 * DynamicFormActivity.approveOrDenyForm with an ExamineResultCallback, which reports the server
 * result back.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.DynamicFormStateEnum;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTable;
import com.zalronix.remotemanager.common.offlinedb.ExamineRecordTable;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.TableJsonMapper;

import org.json.JSONObject;

class ApproveExamineTask implements Runnable {
	
	final DynamicFormActivity activity;
	/**
	 * currExamine is the record being decided and nextExamine the following node; both are written
	 * back through the activity's database helper.
	 */
	final ExamineRecordTable currExamine, nextExamine;
	/**
	 * denied takes precedence over nodeDenied when both are true; with neither set the form goes
	 * on to TO_EXAMINE.
	 */
	final boolean denied;
	final boolean nodeDenied;

	ApproveExamineTask(DynamicFormActivity act, ExamineRecordTable currEr, ExamineRecordTable nextEr, boolean deny, boolean nodeDeny) {
		activity = act;
		currExamine = currEr;
		nextExamine = nextEr;
		denied = deny;
		nodeDenied = nodeDeny;
	}
	
	@Override
	public void run() {
		// Each database step has its own try, so a failed update is only logged and the later
		// steps still run.
		try {
			currExamine.setExamined(true);
			currExamine.setApproved(false);//局部提示审批通过实际为驳回
			activity.getDatabaseHelper().getDao(ExamineRecordTable.class).update(currExamine);
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().log(e);
			LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " set curr examine to approved fail, err=" + e.toString());
		}
		try {
			// A next record with a null examinant is stored disabled, so no one is asked to
			// examine it.
			if (nextExamine.getExaminant() != null) {
				nextExamine.setDisabled(false);
			} else {
				nextExamine.setDisabled(true);
			}
			activity.getDatabaseHelper().getDao(ExamineRecordTable.class).update(nextExamine);
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().log(e);
			LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " save next examine fail, err=" + e.toString());
		}
		activity.form.setOperationType(OperationTypeEnum.EXAMINE);
		if (denied) {
			activity.form.setState(DynamicFormStateEnum.CLOSED_DENIED);
			activity.form.setToBeExaminedBy(null);
		} else if (nodeDenied) {
			activity.form.setState(DynamicFormStateEnum.NODE_DENIED);
			activity.form.setToBeExaminedBy(null);
		} else {
			activity.form.setState(DynamicFormStateEnum.TO_EXAMINE);
			activity.form.setToBeExaminedBy(nextExamine.getExaminant());
		}
		// Both stay null when mapping throws, and the check below uses that to detect a failed
		// conversion.
		JSONObject currEd = null, nextEd = null;
		try {
			currEd = TableJsonMapper.examineRecordToJson(currExamine);
			activity.form.setLocalCurrExamine(currEd.toString());
			// The next record is only serialised when the form is waiting on someone, which
			// happens only in the TO_EXAMINE branch with a non-null examinant.
			if (activity.form.getToBeExaminedBy() != null) {
				nextEd = TableJsonMapper.examineRecordToJson(nextExamine);
				activity.form.setLocalNextExamine(nextEd.toString());
			}
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().log(e);
			LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " construct json for deny form examine fail, err=" + e.toString());
		}
		// A denied form has a null toBeExaminedBy, so a missing nextEd is accepted there; it is
		// only an error when a next examiner is set.
		if (currEd == null || (activity.form.getToBeExaminedBy() != null && nextEd == null)) {
			activity.runOnUiThread(new DataErrorDialogTask4(this));
			return;
		}
		try {
			// A failed form save or reference update is only logged; the summary JSON and the send
			// still go ahead.
			activity.getDatabaseHelper().getDao(DynamicFormTable.class).update(activity.form);
			activity.updateExamineRefs(false);
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().log(e);
			LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " save form state " + activity.form.getState() + " fail, err=" + e.toString());
		}
		JSONObject formEd = null;
		try {
			formEd = TableJsonMapper.dynamicFormSummaryToJson(activity.form);
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().log(e);
			LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " construct json for deny form fail, err=" + e.toString());
		}
		if (formEd == null) {
			activity.runOnUiThread(new DataErrorDialogOnFailTask(this));
			return;
		}
		DynamicFormActivity.approveOrDenyForm(activity.form, formEd.toString(), currEd.toString(), nextEd == null ? null : nextEd.toString(), 
				nextExamine, activity.getDatabaseHelper(), new ExamineResultCallback(this));
	}

}
