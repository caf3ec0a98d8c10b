/*
 * Background step of the save flow. It walks every attribute row and checks the current package's
 * active records against the template's mandatory flags and the row's input constraints, stopping
 * at the first error message. Optional input records left empty are collected for removal. If
 * there is no error and some records were collected, it disables one active link row of the
 * inspection, deletes those records, and then has the activity save the inspection. While the
 * worker thread field is still set, the outcome goes to the UI thread: a message dialog for a
 * validation error, or SaveResultUiUpdater with the save result.
 */
package com.zalronix.remotemanager;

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
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.util.ArrayList;

/**
 * Validates the attributes, drops empty optional ones and saves the inspection (runs in background).
 */
class SaveValidationTask implements Runnable {
    final SaveConfirmListener parent;

    SaveValidationTask(SaveConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Records to delete from the database once validation passes.
        ArrayList<ProductInspectionAttributeTable> droppedAttrs = new ArrayList<>();
        // The first error wins. Once it is set, both loops stop and nothing is written.
        String errorMessage = null;

        // Validate all attributes
        for (TemplateViewHolder tvh : parent.owner.activity.attributeRows.values()) {
            if (errorMessage != null) {
                break;
            }

            // Counts this row's active records for the package, so that selection rows can be
            // required to have at least one pick.
            int cnt = 0;

            for (ProductInspectionAttributeTable attr : tvh.attributesByPackage.get(parent.table.getProductPackage().getId())) {
                // Records with an id of zero or below, or that are disabled, are skipped and not
                // counted.
                if (attr.getId() <= 0 || attr.getDisabled()) {
                    continue;
                } else {
                    ++cnt;
                }

                boolean isMandatory = false;
                // Finds the template entry for this attribute type. If none matches, the record is
                // treated as optional.
                for (ProductInspectionTemplateOwnsAttributeTypeTable ptat : parent.owner.activity.templateAttributeTypes) {
                    if (ptat.getAttributeType().getId() == attr.getAttributeType().getId()) {
                        // A package with no rival company uses the host flag; any other package
                        // uses the rival flag.
                        if (parent.table.getProductPackage().getRivalCompany() == null) {
                            isMandatory = ptat.getMandatory4Host();
                        } else {
                            isMandatory = ptat.getMandatory4Rival();
                        }
                        break;
                    }
                }

                boolean valid = true;
                if (ProductInspectionTemplateAttributeTypeEnum.INPUT == tvh.attributeType.getType()) {
                    String key;
                    double max, min;

                    // Constraint keys are the enum values written as strings. optDouble falls back
                    // to the widest range when a key is missing, so with no MAX or MIN set any
                    // number passes.
                    key = String.valueOf(ProductInspectionTemplateAttributeInputConstraintEnum.MAX.getValue());
                    max = tvh.constraintJson.optDouble(key, Double.MAX_VALUE);

                    key = String.valueOf(ProductInspectionTemplateAttributeInputConstraintEnum.MIN.getValue());
                    min = tvh.constraintJson.optDouble(key, -Double.MAX_VALUE);

                    if (ProductInspectionTemplateAttributeValueTypeEnum.DOUBLE == tvh.attributeType.getValueType()) {
                        // Double.MAX_VALUE marks an empty value
                        if (Double.MAX_VALUE == attr.getDoubleValue()) {
                            // An empty value is an error when mandatory. When optional, the record
                            // is dropped instead of saved.
                            if (isMandatory) {
                                errorMessage = tvh.attributeType.getName() + " 必须填写";
                            } else {
                                valid = false;
                            }
                        } else {
                            // With MAX set to 100, a value of 150 sets the too-large message.
                            if (max < attr.getDoubleValue()) {
                                if (isMandatory || attr.getDoubleValue() != Double.MAX_VALUE) {
                                    errorMessage = tvh.attributeType.getName() + " 数值太大";
                                } else {
                                    valid = false;
                                }
                            }
                            // With MIN set to 0, a value of -5 sets the too-small message.
                            if (min > attr.getDoubleValue()) {
                                if (isMandatory || attr.getDoubleValue() != Double.MAX_VALUE) {
                                    errorMessage = tvh.attributeType.getName() + " 数值太小";
                                } else {
                                    valid = false;
                                }
                            }
                        }
                    } else if (ProductInspectionTemplateAttributeValueTypeEnum.TEXT == tvh.attributeType.getValueType()) {
                        // Only null counts as empty. An empty string is not null, so it goes on to
                        // the length checks.
                        if (attr.getTextValue() == null) {
                            if (isMandatory) {
                                errorMessage = tvh.attributeType.getName() + " 必须填写";
                            } else {
                                valid = false;
                            }
                        } else {
                            int len = attr.getTextValue().length();
                            // Text limits compare against the character count. With MAX 20, a
                            // 25-character text is too long; with MIN 2, a one-character text is
                            // too short.
                            if (max < len) {
                                errorMessage = tvh.attributeType.getName() + " 文本太长";
                            }
                            if (min > len) {
                                errorMessage = tvh.attributeType.getName() + " 文本太短";
                            }
                        }
                    }
                }
                // Leaves the record loop as soon as a message is set. The outer loop stops at its
                // next pass.
                if (errorMessage != null) {
                    break;
                }
                if (!valid) {
                    droppedAttrs.add(attr);
                }
            }

            // A selection row needs at least one active record, but only when its view is in the
            // dialog's container.
            if (ProductInspectionTemplateAttributeTypeEnum.SINGLE_SELECTION == tvh.attributeType.getType() ||
                ProductInspectionTemplateAttributeTypeEnum.MULTI_SELECTION == tvh.attributeType.getType()) {
                // indexOfChild returns -1 for a view that was not added, which identifies rows
                // left out of the dialog.
                if (parent.owner.activity.attributeContainer.indexOfChild(tvh.view) < 0) continue;
                if (cnt < 1) {
                    errorMessage = tvh.attributeType.getName() + " 必须选择";
                }
            }
        }

        // When the activity's worker thread field is null, nothing is deleted, saved or shown.
        if (parent.owner.activity.workerThread != null) {
            if (errorMessage == null && !droppedAttrs.isEmpty()) {
                try {
                    Dao<ProductInspectionBelongTable, Long> inspectionBelongDao =
                            parent.owner.activity.getDatabaseHelper().getDao(ProductInspectionBelongTable.class);
                    QueryBuilder<ProductInspectionBelongTable, Long> qb = inspectionBelongDao.queryBuilder();
                    Where<ProductInspectionBelongTable, Long> w = qb.where();
                    // The inspection is read back from the dialog view's tag, which
                    // ProductInspectionItemClickListener set.
                    w.eq("productInspection", parent.owner.activity.inspectionView.getTag());
                    w.and();
                    w.eq("disabled", false);

                    // Only the first active link row found is disabled.
                    ProductInspectionBelongTable pibt = qb.queryForFirst();
                    if (pibt != null) {
                        pibt.setDisabled(true);
                        inspectionBelongDao.update(pibt);
                    }

                    // A deletion failure is only logged, and the save below still runs.
                    parent.owner.activity.getDatabaseHelper().getDao(ProductInspectionAttributeTable.class).delete(droppedAttrs);
                } catch (Exception e) {
                    LoggerManager.getInstance().getErrorLogger().logException(e);
                    LoggerManager.getInstance().getErrorLogger().logMessage(parent.owner.activity.logTag + " delete dropped attributes fail, err=" + e.toString());
                }
            }

            // Short-circuit evaluation means saveInspection is called only when validation found
            // no error.
            boolean result = errorMessage == null
                    && parent.owner.activity.saveInspection((ProductInspectionTable)(parent.owner.activity.inspectionView.getTag()));
            // Checked again after the save, so no UI work is queued once the field has been
            // cleared.
            if (parent.owner.activity.workerThread != null) {
                if (errorMessage != null) {
                    // Copied into a final local so the anonymous Runnable can capture it.
                    final String message = errorMessage;
                    parent.owner.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (parent.owner.activity.busyDialog != null && parent.owner.activity.busyDialog.isShowing()) {
                                parent.owner.activity.busyDialog.dismiss();
                                parent.owner.activity.busyDialog = null;
                            }
                            // A validation message closes the busy dialog and shows the message
                            // without redrawing the list.
                            new DialogBuilder(parent.owner.activity.getContext()).setCancelable(false).setMessage(message)
                                    .setPositiveButton("确定", null).show();
                        }
                    });
                } else {
                    // result is false when saveInspection failed, and SaveResultUiUpdater then
                    // shows its error dialog.
                    parent.owner.activity.runOnUiThread(new SaveResultUiUpdater(this, result));
                }
            }
        }
    }
}
