/*
 * Handles a tap on the check-out field. When the visit template asks for it, it first saves the
 * current inputs, sorts all field items by order and checks each mandatory one according to its
 * type. The first missing value shows an alert and ends the tap. Otherwise it follows the same
 * path as check-in: an empty field goes straight to requireNetworkAndGps, and a filled one asks
 * for confirmation through ResignConfirmListener and ResignCancelListener.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.TextView;

import com.zalronix.remotemanager.common.VisitationTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.VisitationTemplateAttributeValueTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateOwnsAttributeTypeTable;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Check-out click: when the template requires it, all mandatory fields must be filled first.
class CheckoutClickListener implements View.OnClickListener {

    CheckoutClickListener(final VisitActivity activity, final TextView textView,
                          final VisitFieldItem item, final String label) {
        this.activity = activity;
        this.textView = textView;
        this.item = item;
        this.label = label;
    }

    @Override
    public void onClick(View v) {

        if (activity.template.isFillMandatoryBeforeCheckout()) {
            // Saved first so that the checks below see what the user has typed but not yet stored.
            activity.saveInputValues();
            // check input fields
            List<VisitFieldItem> items = new ArrayList<VisitFieldItem>();
            // Copied into a new list so it can be sorted by order without changing the activity's
            // collection.
            items.addAll(activity.attributeViewStates.values());
            Collections.sort(items, new AttributeOrderComparator2(CheckoutClickListener.this));
            // This loop variable hides the field item; only the code after the loop works on the
            // check-out field itself.
            for (VisitFieldItem item : items) {
                VisitationTemplateOwnsAttributeTypeTable qryItem = activity.templateAttributeTypeMap.get(item.attrType.getId());

                boolean needShowAlert = false;
                // Items with no template entry, or not marked mandatory, are not checked at all.
                if (qryItem != null && qryItem.getMandatory()) {
                    // Input fields are checked only for the DOUBLE and TEXT value types; input
                    // fields of other value types pass.
                    if (VisitationTemplateAttributeTypeEnum.INPUT == item.attrType.getType()) {
                        if (VisitationTemplateAttributeValueTypeEnum.DOUBLE == item.attrType.getValueType()) {
                            // Double.MAX_VALUE is treated as no number entered; any other value,
                            // zero included, passes.
                            if (Double.MAX_VALUE == item.attrs.get(0).getDoubleValue()) {
                                needShowAlert = true;
                            }
                        } else if (VisitationTemplateAttributeValueTypeEnum.TEXT == item.attrType.getValueType()) {
                            String text = item.attrs.get(0).getTextValue();
                            if (text == null || text.isEmpty()) {
                                needShowAlert = true;
                            }
                        }
                    } else if (VisitationTemplateAttributeTypeEnum.PHOTO == item.attrType.getType()) {
                        // A photo field needs at least one photo.
                        if (item.photos.isEmpty()) {
                            needShowAlert = true;
                        }
                    } else if (VisitationTemplateAttributeTypeEnum.PRODUCT_INSPECTION == item.attrType.getType()) {
                        // Product inspection needs an inspectionCount of at least 1, exhibition an
                        // exhibitionCount of at least 1, and order an orderCount of at least 1.
                        if (1 > item.inspectionCount) {
                            needShowAlert = true;
                        }
                    } else if (VisitationTemplateAttributeTypeEnum.EXHIBITION == item.attrType.getType()) {
                        if (1 > item.exhibitionCount) {
                            needShowAlert = true;
                        }
                    } else if (VisitationTemplateAttributeTypeEnum.ADD_ORDER == item.attrType.getType()) {
                        if (1 > item.orderCount) {
                            needShowAlert = true;
                        }
                    } else if (VisitationTemplateAttributeTypeEnum.SELECT_TIME == item.attrType.getType()) {
                        // For a time selection only null text counts as missing; empty text
                        // passes.
                        if (null == item.attrs.get(0).getTextValue()) {
                            needShowAlert = true;
                        }
                    }  else if (VisitationTemplateAttributeTypeEnum.CHECKIN == item.attrType.getType()) {
                        // A check-in field needs non-empty text.
                        if (item.attrs.get(0).getTextValue() == null
                                || item.attrs.get(0).getTextValue().isEmpty()) {
                            needShowAlert = true;
                        }
                    }

                    // The alert names the field. The return means later fields are not checked and
                    // check-out does not start until this field is filled.
                    if (needShowAlert) {
                        new DialogBuilder(activity.getContext())
                                .setMessage(item.attrType.getName() + " 必须先录入!")
                                .setPositiveButton("确定", new MandatoryDialogDismissListener(CheckoutClickListener.this))
                                .show();
                        return;
                    }
                }
            }
        }

        // Reached when no check is required or every mandatory item has passed.
        if (null == textView.getText() || textView.getText().toString().isEmpty()) {
            if (item.attrs.get(0).getId() < 0) {
                item.attrs.get(0).setId(0 - item.attrs.get(0).getId());
            }
            item.attrs.get(0).setDisabled(false);

            activity.requireNetworkAndGps(item, textView, label);
        } else {
            // The positive button runs check-out again via ResignConfirmListener; the negative one
            // only dismisses the dialog.
            new DialogBuilder(activity.getContext())
                    .setTitle("重新签出?")
                    .setMessage(textView.getText().toString())
                    .setPositiveButton("确定", new ResignConfirmListener(CheckoutClickListener.this))
                    .setNegativeButton("取消", new ResignCancelListener(CheckoutClickListener.this))
                    .show();
        }
    }

    final VisitActivity activity;
    final TextView textView;
    final VisitFieldItem item;
    final String label;
}
