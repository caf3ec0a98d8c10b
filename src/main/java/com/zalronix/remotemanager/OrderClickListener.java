/*
 * Opens the order for an order field. An attribute with a negative id has its sign flipped and is
 * saved at once. The order id is then read from the attribute text. Depending on the activity's
 * view-only flag, the user sees either the saved order or an editor.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.VisitationAttributeTable;
import com.zalronix.remotemanager.util.LoggerManager;
import com.zalronix.remotemanager.view.DialogBuilder;

class OrderClickListener implements View.OnClickListener {

    OrderClickListener(VisitActivity a, VisitFieldItem i) {
        activity = a;
        item = i;
    }

    @Override
    public void onClick(View v) {
        if (item.attrs.get(0).getId() < 0) {
            // Persisted right away through the attribute DAO; a failing save is only logged, and
            // the tap continues with the flipped id.
            item.attrs.get(0).setId(0 - item.attrs.get(0).getId());

            try {
                activity.getDatabaseHelper().getDao(VisitationAttributeTable.class)
                        .createOrUpdate(item.attrs.get(0));
            } catch (Exception e) {
                LoggerManager.getInstance().getErrorLogger().logException(e);
                LoggerManager.getInstance().getErrorLogger().log(
                        activity.logTag + " create visit attr for order fail, err=" + e.toString()
                );
            }
        }
        item.attrs.get(0).setDisabled(false);

        long orderId = 0;
        try {
            if (null != item.attrs.get(0).getTextValue()) {
                // The order id is the first comma-separated token, so the text 123,abc gives 123.
                // A parse failure is swallowed and leaves 0, the same result as having no text.
                String vals[] = item.attrs.get(0).getTextValue().split(",");
                orderId = Long.parseLong(vals[0]);
            }
        } catch (Exception e) {
        }

        if (activity.viewOnly) {
            // In view-only mode an order id of 0 means no order was reported, so only a message is
            // shown.
            if (0 == orderId) {
                new DialogBuilder(activity)
                        .setMessage("本次拜访未上报订单。")
                        .setPositiveButton("确定", new OrderDialogDismissListener(OrderClickListener.this))
                        .show();
            } else {
                Intent i = new Intent(activity.getContext(), OrderViewActivity.class);
                Bundle b = new Bundle();
                b.putLong("orderId", orderId);
                i.putExtras(b);
                activity.startActivity(i);
            }
        } else {
            // The editor receives the attribute id and the order id, which is 0 when no order
            // exists yet.
            Intent i = new Intent(activity.getContext(), OrderEditActivity.class);
            Bundle b = new Bundle();
            b.putLong("visitAttrId", item.attrs.get(0).getId());
            b.putLong("orderId", orderId);
            i.putExtras(b);
            activity.startActivity(i);
        }
    }

    final VisitActivity activity;
    final VisitFieldItem item;
}
