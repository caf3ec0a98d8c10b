/*
 * Validates the inspection's attribute values for one product package, then either reports the
 * first error or deletes the values that turned out empty and saves the inspection. For each
 * attribute view state it decides whether the template marks the attribute mandatory. It copies
 * INPUT text from the view into the value and checks it against the MIN/MAX constraints. Results
 * reach the UI through runOnUiThread: ShowErrorDialogRunnable for an error, AfterSaveRunnable with
 * the save result otherwise.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.widget.EditText;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.zalronix.remotemanager.common.ProductInspectionTemplateAttributeInputConstraintEnum;
import com.zalronix.remotemanager.common.ProductInspectionTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.ProductInspectionTemplateAttributeValueTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionBelongTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTemplateOwnsAttributeTypeTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;

class ValidateAndSaveRunnable implements Runnable
{
	final SaveClickListener owner;
	final DialogInterface dialog;

	ValidateAndSaveRunnable(SaveClickListener owner, DialogInterface dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void run()
	{
		// Collects optional values that were left empty; they are deleted from the database before
		// the inspection is saved.
		ArrayList<ProductInspectionAttributeTable> droppedAttrs = new ArrayList<ProductInspectionAttributeTable>();
		String errorMsg = null;
		// Validation stops at the first error message, so holders after a failing one are not
		// checked.
		for (InspectionAttributeViewState holder : owner.activity.attrStateById.values()) {
			if (null != errorMsg) {
				break;
			}
			int validAttrCount = 0;
			for (ProductInspectionAttributeTable attribute : holder.attributeValues.get(owner.productPackage.getId())) {
				boolean mandatoryAttr = false;
				// The mandatory flag depends on the package: when it has no rival company, the
				// host flag applies. If the attribute type is not in the template, the flag stays
				// false.
				for (ProductInspectionTemplateOwnsAttributeTypeTable templateAttr : owner.activity.templateAttrTypes) {
					if (templateAttr.getAttributeType().getId() == attribute.getAttributeType().getId()) {
						if (null == owner.productPackage.getRivalCompany()) {
							mandatoryAttr = templateAttr.getMandatory4Host();
						} else {
							mandatoryAttr = templateAttr.getMandatory4Rival();
						}
						break;
					}
				}
				// A non-positive id or the disabled flag marks a value as unused. Such values are
				// skipped and not counted, but a mandatory one fails at once.
				if (attribute.getId() <= 0 || attribute.getDisabled()) {
					if (mandatoryAttr) {
						errorMsg = holder.attributeType.getName() + " 必须填写";
						break;
					}
					continue;
				}
				boolean validAttr = true;
				if (ProductInspectionTemplateAttributeTypeEnum.INPUT == holder.attributeType.getType()) {
					EditText valueText = (EditText) holder.view.findViewById(R.id.etAttrValue);
					String value = valueText.getText() != null ? valueText.getText().toString() : null;
					if (ProductInspectionTemplateAttributeValueTypeEnum.DOUBLE == holder.attributeType.getValueType()) {
						// Double.MAX_VALUE stands for a missing number. For example, an empty or
						// non-numeric input makes parseDouble throw, so the value stays MAX_VALUE
						// and the checks below treat it as not filled.
						double val = Double.MAX_VALUE;
						if (null != value) {
							try {
								val = Double.parseDouble(value);
							} catch (Exception e) {
								;
							}
						}
						attribute.setDoubleValue(val);
					} else if (ProductInspectionTemplateAttributeValueTypeEnum.TEXT == holder.attributeType.getValueType()) {
						// Empty text is stored as null so that the TEXT checks below treat it as
						// missing.
						if (null != value && value.isEmpty()) {
							value = null;
						}
						attribute.setTextValue(value);
					}
				}
				// The count is taken before the range checks. A selection holder therefore passes
				// the must-select test as soon as any of its values is in use.
				validAttrCount++;
				if (ProductInspectionTemplateAttributeTypeEnum.INPUT == holder.attributeType.getType()) {
					// Constraint keys are the enum values written as strings, and a missing key
					// leaves that side unbounded. For example, with MAX 100 an input of "120.5"
					// gives the too-large message, and with MIN 0 an input of "-3" gives the
					// too-small message.
					double maxLen = holder.constraints.optDouble(
							String.valueOf(ProductInspectionTemplateAttributeInputConstraintEnum.MAX.getValue()), Double.MAX_VALUE);
					double minLen = holder.constraints.optDouble(
							String.valueOf(ProductInspectionTemplateAttributeInputConstraintEnum.MIN.getValue()), -Double.MAX_VALUE);
					if (ProductInspectionTemplateAttributeValueTypeEnum.DOUBLE == holder.attributeType.getValueType()) {
						if (Double.MAX_VALUE == attribute.getDoubleValue()) {
							if (mandatoryAttr) {
								errorMsg = holder.attributeType.getName() + " 必须填写";
							} else {
								validAttr = false;
							}
						} else {
							if (maxLen < attribute.getDoubleValue()) {
								if (!mandatoryAttr && attribute.getDoubleValue() == Double.MAX_VALUE) {
									validAttr = false;
								} else {
									errorMsg = holder.attributeType.getName() + " 数值太大";
								}
							}
							if (minLen > attribute.getDoubleValue()) {
								if (!mandatoryAttr && attribute.getDoubleValue() == Double.MAX_VALUE) {
									validAttr = false;
								} else {
									errorMsg = holder.attributeType.getName() + " 数值太小";
								}
							}
						}
					} else if (ProductInspectionTemplateAttributeValueTypeEnum.TEXT == holder.attributeType.getValueType()) {
						if (null == attribute.getTextValue()) {
							if (mandatoryAttr) {
								errorMsg = holder.attributeType.getName() + " 必须填写";
							} else {
								validAttr = false;
							}
						} else {
							// For TEXT the bounds limit the length. For example, with MAX 10, an
							// 11-character value fails as too long.
							int val = attribute.getTextValue().length();
							if (maxLen < val) {
								errorMsg = holder.attributeType.getName() + " 文本太长";
							}
							if (minLen > val) {
								errorMsg = holder.attributeType.getName() + " 文本太短";
							}
						}
					}
				}
				if (null != errorMsg) {
					break;
				}
				// An optional value that is empty is not an error; it is removed through the
				// deletion below instead.
				if (!validAttr) {
					droppedAttrs.add(attribute);
				}
			}
			if (ProductInspectionTemplateAttributeTypeEnum.SINGLE_SELECTION == holder.attributeType.getType()
					|| ProductInspectionTemplateAttributeTypeEnum.MULTI_SELECTION == holder.attributeType.getType()) {
				// Only holders whose view is currently a child of attrContainer need a selection;
				// a holder whose view is not in the container is exempt.
				if (owner.activity.attrContainer.indexOfChild(holder.view) >= 0 && validAttrCount < 1) {
					errorMsg = holder.attributeType.getName() + " 必须选择";
				}
			}
		}
		// Results are posted only while deleteThread is still set; otherwise nothing is shown or
		// saved.
		if (null != owner.activity.deleteThread) {
			if (null != errorMsg) {
				owner.activity.runOnUiThread(new ShowErrorDialogRunnable(this, errorMsg));
			} else {
				if (!droppedAttrs.isEmpty()) {
					try {
						// Before the dropped values are deleted, the first active belong row
						// linked to this inspection (the attribute dialog's tag) is marked
						// disabled.
						Dao<ProductInspectionBelongTable, Long> belongTableDao = owner.activity.getDatabaseHelper().getTableDao(ProductInspectionBelongTable.class);
						QueryBuilder<ProductInspectionBelongTable, Long> queryBuilder = belongTableDao.queryBuilder();
						Where<ProductInspectionBelongTable, Long> where = queryBuilder.where();
						where.eq("productInspection", owner.activity.attrDialogView.getTag());
						where.and();
						where.eq("disabled", false);
						ProductInspectionBelongTable belongTable = queryBuilder.queryForFirst();
						if (null != belongTable) {
							belongTable.setDisabled(true);
							belongTableDao.update(belongTable);
						}
						Dao<ProductInspectionAttributeTable, Long> dao = owner.activity.getDatabaseHelper().getTableDao(ProductInspectionAttributeTable.class);
						dao.delete(droppedAttrs);
					} catch (Exception e) {
						// A database failure here is logged and does not stop the save that
						// follows.
						LoggerManager.getInstance().getErrorLogger().logException(e);
						LoggerManager.getInstance().getErrorLogger()
								.log(owner.activity.logTag + " delete dropped attributes fail, err=" + e.toString());
					}
				}
				// The saved inspection is the attribute dialog's tag, the same object that
				// AfterSaveRunnable adds to the activity's list on success.
				boolean success = owner.activity.saveInspection((ProductInspectionTable) owner.activity.attrDialogView.getTag());
				// This is checked again after saveInspection so that no result is posted if
				// deleteThread was cleared in the meantime.
				if (null != owner.activity.deleteThread) {
					owner.activity.runOnUiThread(new AfterSaveRunnable(this, success));
				}
			}
		}
	}
}
