/*
 * Handles the result of a save attempt. On failure it shows a warning with the error. On success
 * it validates the attributes in the last row map of attrViewRows. Attributes whose view has left
 * mAttrContainer, or optional inputs left empty, go to invalidItems, and those that pass go to
 * validItems. The first broken rule stops the loop with a message. An error is shown in a dialog.
 * An existing form is saved with operation type NONE and closed. A new form gets a confirm dialog
 * whose submit button hands both lists to SubmitConfirmListener.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.DynamicFormTemplateAttributeInputConstraintEnum;
import com.zalronix.remotemanager.common.DynamicFormTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.DynamicFormTemplateAttributeValueTypeEnum;
import com.zalronix.remotemanager.common.OperationTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormMultiSelectionTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateOwnsAttributeTypeTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.ExamineRecordsView;

import java.util.ArrayList;
import java.util.HashMap;

class SubmitValidationCallback implements ResultCallback {

	final DynamicFormActivity activity;

	SubmitValidationCallback(DynamicFormActivity act) {
		activity = act;
	}

	@Override
	public void onResult(boolean success, String error) {
		if (!success) {
			new DialogBuilder(activity.getContext())
				.setTitle("警告")
				.setMessage("保存失败，" + error)
				.setPositiveButton("确定", new SaveFailDismissListener(this))
				.show();
			return;
		}
		ArrayList<DynamicFormAttributeTable> invalidItems = 
				new ArrayList<DynamicFormAttributeTable>();
		ArrayList<DynamicFormState> validItems = 
				new ArrayList<DynamicFormState>();
		// Once this is set, the loop breaks at the top of the next pass, but later checks in the
		// same pass can still overwrite the message.
		String validationError = null;
		// Only the last map in attrViewRows is checked.
		HashMap<Long, DynamicFormState> attributeMap = 
				activity.attrViewRows.get(activity.attrViewRows.size() - 1);
		for (DynamicFormState att : attributeMap.values()) {
			if (validationError != null) {
				break;
			}
			// An attribute whose view was removed from the container is marked invalid without
			// further checks.
			if (activity.mAttrContainer.indexOfChild(att.view) < 0) {
				invalidItems.add(att.attribute);
				continue;
			}
			boolean mandatory = false;
			// Whether a field is mandatory comes from the template ownership keyed by the
			// attribute type id; a missing entry means the field is optional.
			DynamicFormTemplateOwnsAttributeTypeTable ownsType = activity.templateOwnsByTypeId.get(att.templateAttributeType.getId());
			if (ownsType != null && ownsType.getMandatory()) {
				mandatory = true;
			}
			boolean valueNonEmpty = false;
				DynamicFormAttributeTable attr = att.attribute;
				// Value checks run only for stored, enabled attributes; any other attribute fails
				// only if it is mandatory, in the else branch below.
				if (attr.getId() > 0 && !attr.getDisabled()) {
					if (DynamicFormTemplateAttributeTypeEnum.SINGLE_SELECTION == att.templateAttributeType.getType()) {
						// A single selection counts as filled only when its option exists and is
						// not disabled.
						if (attr.getOptionValue() != null && !attr.getOptionValue().getDisabled()) {
							valueNonEmpty = true;
						}
					} else if (DynamicFormTemplateAttributeTypeEnum.MULTI_SELECTION == att.templateAttributeType.getType()) {
						// One enabled selection with an option value is enough to make a multi
						// selection non-empty.
						for (DynamicFormMultiSelectionTable mul : att.multiSelections) {
							if (!mul.getDisabled() && mul.getOptionValue() != null) {
								valueNonEmpty = true;
							}
						}
					} else if (DynamicFormTemplateAttributeTypeEnum.EXAMINE == att.templateAttributeType.getType()) {
						// An examine attribute has a value when its view names a next examinant or
						// the form is already waiting on the current user.
						if (((ExamineRecordsView) att.view.findViewById(R.id.ervExamine)).getNextExaminant() != null
								|| (activity.form.getToBeExaminedBy() != null && activity.form.getToBeExaminedBy().getId() == activity.currentUser.getId())) {
							valueNonEmpty = true;
						}
					} else {
						valueNonEmpty = true;
					}
					// This turns false only for optional INPUT attributes left blank, which are
					// then moved to invalidItems.
					boolean inputNonEmpty = true;
					if (DynamicFormTemplateAttributeTypeEnum.INPUT == att.templateAttributeType.getType()) {//校验数值越界
						// Bounds come from constraints keyed by the constraint value as a string.
						// Missing bounds default to ±Double.MAX_VALUE. For TEXT they limit the
						// length, so min 2 and max 10 reject "a" and any 11-character string.
						double max = att.constraints.optDouble(String.valueOf(DynamicFormTemplateAttributeInputConstraintEnum.MAX.getValue()), Double.MAX_VALUE);
						double min = att.constraints.optDouble(String.valueOf(DynamicFormTemplateAttributeInputConstraintEnum.MIN.getValue()), -Double.MAX_VALUE);
						if (DynamicFormTemplateAttributeValueTypeEnum.DOUBLE == att.templateAttributeType.getValueType()) {//Double.MAX_VALUE 表示未填写
							// For example, an optional double left at Double.MAX_VALUE goes to
							// invalidItems, while a mandatory one fails with the must-be-filled
							// message.
							if (Double.MAX_VALUE == attr.getDoubleValue()) {
								if (mandatory) {
									validationError = att.templateAttributeType.getName() + " 必须填写";
								} else {
									inputNonEmpty = false;
								}
							} else { 
								// For example, with max 100 and a value of 150, the too-large
								// message is set.
								if (max < attr.getDoubleValue()) {
									if (!mandatory && attr.getDoubleValue() == Double.MAX_VALUE) {
										inputNonEmpty = false;
									} else {
										validationError = att.templateAttributeType.getName() + " 数值太大";
									}
								}
								// Both bound checks run, so when min exceeds max both can fire and
								// the too-small message replaces the too-large one.
								if (min > attr.getDoubleValue()) {
									if (!mandatory && attr.getDoubleValue() == Double.MAX_VALUE) {
										inputNonEmpty = false;
									} else {
										validationError = att.templateAttributeType.getName() + " 数值太小";
									}
								}
							}
						} else if (DynamicFormTemplateAttributeValueTypeEnum.TEXT == att.templateAttributeType.getValueType()) {
							// Null text counts as unfilled; any other text is checked by its
							// length against the bounds.
							if (attr.getTextValue() == null) {
								if (mandatory) {
									validationError = att.templateAttributeType.getName() + " 必须填写";
								} else {
									inputNonEmpty = false;
								}
							} else {
								int len = attr.getTextValue().length();
								if (max < len) {
									validationError = att.templateAttributeType.getName() + " 文本太长";
								} 
								if (min > len) {
									validationError = att.templateAttributeType.getName() + " 文本太短";
								}
							}
						}
					} 
					// An attribute is added to a list before the checks below; if they then set an
					// error, the dialog is shown and both lists are dropped.
					if (validationError == null) {
						if (inputNonEmpty) {
							validItems.add(att);
						} else {
							invalidItems.add(attr);
						}
						if (validationError == null) {
							// Single and multi selections need a value even when they are not
							// mandatory.
							if (DynamicFormTemplateAttributeTypeEnum.SINGLE_SELECTION == att.templateAttributeType.getType() ||
									DynamicFormTemplateAttributeTypeEnum.MULTI_SELECTION == att.templateAttributeType.getType()) {
								if (!valueNonEmpty) {
									validationError = att.templateAttributeType.getName() + " 必须选择";
								}
							} else if (mandatory) {
								// For example, a mandatory PHOTO with no photos, or a mandatory
								// ADD_SUB_FORM with a count of 0, fails with the must-be-entered
								// message.
								if  ((DynamicFormTemplateAttributeTypeEnum.PHOTO == att.templateAttributeType.getType() && att.photos.isEmpty())
										|| (DynamicFormTemplateAttributeTypeEnum.ADD_SUB_FORM == att.templateAttributeType.getType() && att.count < 1)
										|| (DynamicFormTemplateAttributeTypeEnum.LOCATION == att.templateAttributeType.getType() && att.location == null)
										|| (DynamicFormTemplateAttributeTypeEnum.SELECT_TIME == att.templateAttributeType.getType() && att.attribute.getTextValue() == null)
										|| (DynamicFormTemplateAttributeTypeEnum.SELECT_PRODUCT == att.templateAttributeType.getType() && att.productPackage == null)
										|| (DynamicFormTemplateAttributeTypeEnum.SELECT_CUSTOMER == att.templateAttributeType.getType() && att.customer == null)
										|| (DynamicFormTemplateAttributeTypeEnum.SELECT_USER == att.templateAttributeType.getType() && att.user == null)) {
									validationError = att.templateAttributeType.getName() + " 必须录入";
								} else if (valueNonEmpty == false) {
									validationError = att.templateAttributeType.getName() + " 必须录入";
								}
							}
						}
					} 
				} else {
					// An optional attribute that is not stored, or is disabled, goes into neither
					// list.
					if (mandatory) {
						validationError = att.templateAttributeType.getName() + " 必须录入";
					}
				}
		}
		if (validationError != null) {
			new DialogBuilder(activity.getContext())
				.setMessage(validationError)
				.setPositiveButton("确定", new ValidationErrorDialogListener(this))
				.show();
			return;
		} else if (activity.formId > 0) {
			activity.form.setOperationType(OperationTypeEnum.NONE);
			try {
				activity.getDatabaseHelper().getDao(DynamicFormTable.class).update(activity.form);
			} catch (Exception e) {
			}
			activity.finish();
			return;
		}
		// Only a new form reaches this point; choosing to check again keeps the user on the form,
		// and choosing to submit starts the submit thread.
		new DialogBuilder(activity.getContext())
			.setTitle("提示")
			.setMessage("提交之后不可更改，请确保您的输入正确。是否现在提交？")
			.setNegativeButton("再检查下", new CloseOnClickListener(this))
			.setPositiveButton("现在提交", new SubmitConfirmListener(this, validItems, invalidItems))
			.show();
	}

}
