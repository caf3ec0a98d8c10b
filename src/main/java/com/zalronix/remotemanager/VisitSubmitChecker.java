/*
 * Takes the result of saving a visit and, when the save worked, checks each attribute widget of
 * the visit screen before anything is submitted. A failed save only shows a warning dialog with
 * the reason. For a save that worked, each widget's records are sorted into a valid list and an
 * invalid list, using the template's mandatory flag, the configured numeric or length bounds, and
 * counts for each type. The scan stops at the first widget with a problem and shows that message.
 * With no problem, a non-cancelable waiting dialog and a background VisitSubmitTask thread are
 * stored on the activity, and the thread gets both lists.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.VisitationTemplateAttributeInputConstraintEnum;
import com.zalronix.remotemanager.common.VisitationTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.VisitationTemplateAttributeValueTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.VisitationAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateOwnsAttributeTypeTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

class VisitSubmitChecker implements ValidationCallback {

    /**
     * Screen whose widget states, container, template map, submit dialog and submit thread are
     * read or set here.
     */
    final VisitActivity activity;

    VisitSubmitChecker(VisitActivity visitActivity) {
        activity = visitActivity;
    }

    @Override
    public void onValidated(boolean saved, String reason) {

        // The reason is appended after the "save failed" prefix of the warning text.
        if (!saved) {

            // show error hint
            DialogBuilder builder = new DialogBuilder(activity.getContext());
            builder.setTitle("警告")
                    .setMessage("保存失败，" + reason)
                    .setPositiveButton("确定", new WarningDismissListener(this))
                    .show();
        } else {

            // Stays null while no problem is found; once set, it ends both loops and replaces
            // submission with a message dialog.
            String businessStepTip = null;
            // Records that passed every check; VisitSubmitTask receives this list along with
            // attrsInvalid.
            ArrayList<VisitationAttributeTable> attrsValid = new ArrayList<>();
            // Gets every record of a widget that is no longer shown, plus records of optional
            // inputs left empty.
            ArrayList<VisitationAttributeTable> attrsInvalid = new ArrayList<>();

            for (VisitFieldItem attrWidget : activity.attributeViewStates.values()) {

                // Catches messages set by the type checks after the inner loop, which don't break,
                // at the start of the next widget.
                if (null != businessStepTip) {
                    break;
                }

                // widgets no longer shown only contribute their values as invalid
                if (activity.attrContainer.indexOfChild(attrWidget.view) < 0) {

                    attrsInvalid.addAll(attrWidget.attrs);
                    continue;
                }

                // Looked up by attribute type id; no mapping means the widget is treated as
                // optional.
                VisitationTemplateOwnsAttributeTypeTable mapping = activity.templateAttributeTypeMap.get(attrWidget.attrType.getId());

                boolean optionalAttr = null == mapping || !mapping.getMandatory();
                boolean hasValidAttr = false;

                for (VisitationAttributeTable attrNode : attrWidget.attrs) {

                    // A record with an id of 0 or less, or a disabled one, goes into neither list.
                    boolean attrIsValid = 0 < attrNode.getId() && !attrNode.getDisabled();

                    if (attrIsValid) {

                        // selection values whose option is missing or disabled are skipped
                        if ((VisitationTemplateAttributeTypeEnum.SINGLE_SELECTION == attrWidget.attrType.getType()
                                || VisitationTemplateAttributeTypeEnum.MULTI_SELECTION == attrWidget.attrType.getType())
                                && (null == attrNode.getOptionValue() || attrNode.getOptionValue().getDisabled())) {
                            // Skipped options don't set hasValidAttr, so a selection made only of
                            // disabled options later fails "must select".
                            continue;
                        }

                        // Set before the format checks, so an empty optional input still counts as
                        // present.
                        hasValidAttr = true;

                        boolean formatIsCorrect = true;

                        if (VisitationTemplateAttributeTypeEnum.INPUT == attrWidget.attrType.getType()) {

                            // configured bounds: the value for numbers, the length for text
                            double maxValue = attrWidget.extra.optDouble(String.valueOf(VisitationTemplateAttributeInputConstraintEnum.MAX.getValue()), Double.MAX_VALUE);
                            double minValue = attrWidget.extra.optDouble(String.valueOf(VisitationTemplateAttributeInputConstraintEnum.MIN.getValue()), -Double.MAX_VALUE);

                            if (VisitationTemplateAttributeValueTypeEnum.DOUBLE == attrWidget.attrType.getValueType()) {

                                // Double.MAX_VALUE marks an empty number: optional ones become
                                // invalid, mandatory ones end the scan.
                                if (Double.MAX_VALUE == attrNode.getDoubleValue()) {

                                    if (optionalAttr) {
                                        formatIsCorrect = false;
                                    } else {
                                        businessStepTip = attrWidget.attrType.getName() + " 必须填写";
                                        break;
                                    }
                                } else if (maxValue < attrNode.getDoubleValue()) {

                                    if (optionalAttr && Double.MAX_VALUE == attrNode.getDoubleValue()) {
                                        formatIsCorrect = false;
                                    } else {
                                        // No break here, so the min check below still runs; e.g.
                                        // 150 with max 100 sets "too large", and the scan ends at
                                        // the check after the format block.
                                        businessStepTip = attrWidget.attrType.getName() + " 数值太大";
                                    }
                                }

                                // E.g. 3 with min 5 sets "too small" and ends the inner loop at
                                // once.
                                if (minValue > attrNode.getDoubleValue()) {

                                    if (optionalAttr && Double.MAX_VALUE == attrNode.getDoubleValue()) {
                                        formatIsCorrect = false;
                                    } else {
                                        businessStepTip = attrWidget.attrType.getName() + " 数值太小";
                                        break;
                                    }
                                }
                            } else if (VisitationTemplateAttributeValueTypeEnum.TEXT == attrWidget.attrType.getValueType()) {

                                // A null text counts as empty, just as Double.MAX_VALUE does for
                                // numbers.
                                if (null == attrNode.getTextValue()) {

                                    if (optionalAttr) {
                                        formatIsCorrect = false;
                                    } else {
                                        businessStepTip = attrWidget.attrType.getName() + " 必须填写";
                                        break;
                                    }
                                } else {

                                    // Length is compared with the same bounds; e.g. 12 characters
                                    // against max 10 gives "too long".
                                    int length = attrNode.getTextValue().length();

                                    if (maxValue < length) {
                                        businessStepTip = attrWidget.attrType.getName() + " 文本太长";
                                    }
                                    if (minValue > length) {
                                        businessStepTip = attrWidget.attrType.getName() + " 文本太短";
                                    }
                                }
                            }
                        }

                        // A record is added only while no message is set; otherwise the inner loop
                        // stops.
                        if (null == businessStepTip) {

                            if (formatIsCorrect) {
                                attrsValid.add(attrNode);
                            } else {
                                attrsInvalid.add(attrNode);
                            }
                        } else {
                            break;
                        }
                    } else {

                        // An unusable record is fine for an optional widget but ends the scan for
                        // a mandatory one.
                        if (!optionalAttr) {
                            businessStepTip = attrWidget.attrType.getName() + " 必须录入";
                            break;
                        }
                    }
                }

                if (null != businessStepTip) {
                    break;
                }

                // Selection widgets need at least one record with an enabled option, whatever
                // their mandatory flag says.
                if (VisitationTemplateAttributeTypeEnum.SINGLE_SELECTION == attrWidget.attrType.getType()
                        || VisitationTemplateAttributeTypeEnum.MULTI_SELECTION == attrWidget.attrType.getType()) {

                    if (!hasValidAttr) {
                        businessStepTip = attrWidget.attrType.getName() + " 必须选择";
                    }
                } else {

                    // Other types are only checked when mandatory, each with its own emptiness
                    // test.
                    if (!optionalAttr) {

                        // Photo needs a photo, the count types need at least 1, and select-time
                        // needs text in the first record, so such widgets must hold a record.
                        if (VisitationTemplateAttributeTypeEnum.PHOTO == attrWidget.attrType.getType() && attrWidget.photos.isEmpty()
                                || VisitationTemplateAttributeTypeEnum.PRODUCT_INSPECTION == attrWidget.attrType.getType() && 1 > attrWidget.inspectionCount
                                || VisitationTemplateAttributeTypeEnum.EXHIBITION == attrWidget.attrType.getType() && 1 > attrWidget.exhibitionCount
                                || VisitationTemplateAttributeTypeEnum.ADD_ORDER == attrWidget.attrType.getType() && 1 > attrWidget.orderCount
                                || VisitationTemplateAttributeTypeEnum.ADD_SALE_AMOUNT_REPORT == attrWidget.attrType.getType() && 1 > attrWidget.saleReportCount
                                || VisitationTemplateAttributeTypeEnum.SELECT_TIME == attrWidget.attrType.getType() && null == attrWidget.attrs.get(0).getTextValue()) {

                            businessStepTip = attrWidget.attrType.getName() + " 必须录入";
                        } else if ((VisitationTemplateAttributeTypeEnum.CHECKIN == attrWidget.attrType.getType() || VisitationTemplateAttributeTypeEnum.CHECKOUT == attrWidget.attrType.getType())
                                && (null == attrWidget.attrs.get(0).getTextValue() || attrWidget.attrs.get(0).getTextValue().isEmpty())) {

                            businessStepTip = "必须" + attrWidget.attrType.getName();
                        } else if (!hasValidAttr) {
                            businessStepTip = attrWidget.attrType.getName() + " 必须录入";
                        }
                    }
                }
            }

            // Nothing is submitted; dismissing the message lets the user correct the field and
            // save again.
            if (null != businessStepTip) {

                new DialogBuilder(activity.getContext())
                        .setMessage(businessStepTip)
                        .setPositiveButton("确定", new ValidationDismissListener(this))
                        .show();
            } else {

                activity.submitDialog = new WaitingDialog(activity.getContext(), R.string.wait_submitting_hint);
                // Can't be cancelled, so the user stays on it while the submit thread runs.
                activity.submitDialog.setCancelable(false);
                activity.submitDialog.show();

                // Thread is kept on the activity; the task gets this checker and both lists.
                activity.submitThread = (new Thread(new VisitSubmitTask(this, attrsValid, attrsInvalid)));
                activity.submitThread.start();
            }
        }
    }
}
