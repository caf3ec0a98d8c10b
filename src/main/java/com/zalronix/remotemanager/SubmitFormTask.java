/*
 * Does the submission work on the thread started by SubmitConfirmListener. It saves each valid
 * attribute with its stored, enabled multi-selections, disables the invalid attributes, and turns
 * a draft operation type into add or update. For a new form it sets the state from the examine
 * attribute. That is TO_EXAMINE with the next examinant, or NO_NEED_EXAMINE after the last examine
 * record is removed. It then saves and reloads the form, builds its JSON and, while mSubmitThread
 * is set, calls DynamicFormActivity.submitForm. A JSON failure posts a data error dialog instead.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.DynamicFormStateEnum;
import com.zalronix.remotemanager.common.DynamicFormTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormMultiSelectionTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTable;
import com.zalronix.remotemanager.common.offlinedb.ExamineRecordTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.util.TableJsonMapper;
import com.zalronix.remotemanager.view.ExamineRecordsView;

import org.json.JSONObject;

class SubmitFormTask implements Runnable {

	final SubmitConfirmListener parent;
	
	SubmitFormTask(SubmitConfirmListener listener) {
		parent = listener;
	}

	@Override
	public void run() {
		// nextEr stays null unless a new form goes on to another examinant, and submitForm
		// receives it as it is.
		ExamineRecordTable nextEr = null;
		try {
			// Save errors here are swallowed so the operation type and state changes below still
			// run.
			try {
				Dao<DynamicFormAttributeTable, Long> ad = parent.owner.activity.getDatabaseHelper().getDao(DynamicFormAttributeTable.class);
				Dao<DynamicFormMultiSelectionTable, Long> sd = parent.owner.activity.getDatabaseHelper().getDao(DynamicFormMultiSelectionTable.class);
				for (DynamicFormState att : parent.validItems) {
					ad.createOrUpdate(att.attribute);
					if (DynamicFormTemplateAttributeTypeEnum.MULTI_SELECTION == att.templateAttributeType.getType()) {
						for (DynamicFormMultiSelectionTable s : att.multiSelections) {
							// Only multi-selections with a positive id that are not disabled are
							// written; others are skipped.
							if (s.getId() > 0 && !s.getDisabled()) {
								sd.createOrUpdate(s);
							}
						}
					}
				}
				// The attributes in invalidItems are disabled in the database through the
				// activity's helper.
				DynamicFormActivity.disableAttributes(parent.invalidItems, parent.owner.activity.getDatabaseHelper());
			} catch (Exception e) {
			}
			
			// Draft operation types become their non-draft counterparts; any other type is left
			// unchanged.
			if (OperationTypeEnum.DRAFT_ADD == parent.owner.activity.form.getOperationType()) {
				parent.owner.activity.form.setOperationType(OperationTypeEnum.ADD);
			} else if (OperationTypeEnum.DRAFT_UPDATE == parent.owner.activity.form.getOperationType()) {
				parent.owner.activity.form.setOperationType(OperationTypeEnum.UPDATE);
			}
			// Only a form without a positive formId gets its state set here; an existing form
			// keeps its current state.
			if (parent.owner.activity.formId <= 0) {
				if (parent.owner.activity.examineAttrTypes.isEmpty()) {//无需审批
					parent.owner.activity.form.setState(DynamicFormStateEnum.NO_NEED_EXAMINE);
					parent.owner.activity.updateExamineRefs(true);
				} else {
					// A null examine attribute, or one without a view, falls through to the else
					// branch and ends as NO_NEED_EXAMINE.
					DynamicFormState examineAtt = parent.owner.activity.findExamineAttr();
					if (examineAtt != null 
							&& examineAtt.view != null 
							&& ((ExamineRecordsView) examineAtt.view.findViewById(R.id.ervExamine)).getNextExaminant() != null) {//有下级审批
						parent.owner.activity.form.setState(DynamicFormStateEnum.TO_EXAMINE);
						parent.owner.activity.form.setToBeExaminedBy(((ExamineRecordsView) examineAtt.view.findViewById(R.id.ervExamine)).getNextExaminant());
						// The last examine record is the next node's record; it is stored on the
						// form as JSON and later passed to submitForm.
						nextEr = examineAtt.examineRecords.get(examineAtt.examineRecords.size() - 1);
						parent.owner.activity.updateExamineRefs(false);
						parent.owner.activity.form.setLocalNextExamine(TableJsonMapper.examineRecordToJson(nextEr).toString());
					} else {//已是末级审批
						if (examineAtt != null 
								&& examineAtt.view != null 
								&& ((ExamineRecordsView) examineAtt.view.findViewById(R.id.ervExamine)).getNextExaminant() == null) {
							if (examineAtt.examineRecords != null && !examineAtt.examineRecords.isEmpty()) {
								// For example, with records r1 and r2 only r2 is deleted and the
								// attribute is kept; with r1 alone, r1 is deleted and so is the
								// examine attribute.
								ExamineRecordTable er = examineAtt.examineRecords.get(examineAtt.examineRecords.size() - 1);
								try {
									er.setDisabled(true);//撤销本节点
									parent.owner.activity.getDatabaseHelper().getDao(ExamineRecordTable.class).delete(er);
								} catch (Exception e) {}
								//仅有这一条审批记录时一并删除审批属性
								if (1 == examineAtt.examineRecords.size()) {
									// The attribute row is deleted only if it has a positive id,
									// but it is marked disabled in memory in either case.
									if (examineAtt.attribute.getId() > 0) {
										parent.owner.activity.getDatabaseHelper().getDao(DynamicFormAttributeTable.class).delete(examineAtt.attribute);
									}
									examineAtt.attribute.setDisabled(true);
								}
							}
						}
						parent.owner.activity.form.setState(DynamicFormStateEnum.NO_NEED_EXAMINE);
						parent.owner.activity.updateExamineRefs(true);
					}
				}
			}
			// The outer catch swallows any failure above, so this form update is skipped when an
			// earlier step throws, for example when nextEr cannot be mapped to JSON.
			parent.owner.activity.getDatabaseHelper().getDao(DynamicFormTable.class).update(parent.owner.activity.form);
		} catch (Exception e) {
		}
		Dao<DynamicFormTable, Long> formDao = null;
		Dao<UserTable, Long> userDao = null;
		JSONObject formJson = null;
		try {
			formDao = parent.owner.activity.getDatabaseHelper().getDao(DynamicFormTable.class);
			// The form and its creator are reloaded from the database so the JSON reflects the
			// rows just saved.
			formDao.refresh(parent.owner.activity.form);
			userDao = parent.owner.activity.getDatabaseHelper().getDao(UserTable.class);
			userDao.refresh(parent.owner.activity.form.getCreator());
			formJson = TableJsonMapper.dynamicFormToJson(
					parent.owner.activity.form,
					parent.owner.activity.getDatabaseHelper());
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().log(e);
			LoggerManager.getInstance().getErrorLogger().log(parent.owner.activity.logTag + " convert dynamic form to json fail, err=" + e.toString());
			// Results are posted only while mSubmitThread is set.
			if (parent.owner.activity.mSubmitThread != null) {
				parent.owner.activity.runOnUiThread(new DataErrorRunnable4(this));
			}
			return;
		}
		// When mSubmitThread is null, nothing is submitted and no result is posted.
		if (parent.owner.activity.mSubmitThread != null) {
			DynamicFormActivity.submitForm(parent.owner.activity.form, formJson.toString(), nextEr, parent.owner.activity.currentUser, 
					parent.owner.activity.getDatabaseHelper(), new PhotoSubmitCallback2(this));
		}
	}

}
