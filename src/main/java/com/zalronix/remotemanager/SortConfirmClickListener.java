/*
 * Checks the sort dialog's order array when its OK button is pressed and, if at most one customer
 * is still unset, starts the background save.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.WaitingDialog;

class SortConfirmClickListener implements DialogInterface.OnClickListener {

    final SortOrderClickListener sortClickListener;

    /**
     * The array that the list adapter edits, indexed like planCustomers.
     */
    final int[] orders;

    SortConfirmClickListener(SortOrderClickListener sortClickListener, int[] orders) {
        this.sortClickListener = sortClickListener;
        this.orders = orders;
    }

    public void onClick(DialogInterface dialog, int id) {
        int c = 0;
        int lastUnset = -1;
        // Counts the unset entries and remembers the index of the last one seen.
        for (int i = 0; i < this.orders.length; i++) {
            if (this.orders[i] <= 0) {
                c++;
                lastUnset = i;
            }
        }
        // With two or more unset entries, a warning is shown and the sort dialog stays open,
        // because dismiss is never reached.
        if (c > 1) {
            new DialogBuilder(this.sortClickListener.activity.getContext()).setMessage("还有客户未指定顺序").
                    setPositiveButton("确定", new UnorderedWarningDismissListener(this)).show();
            return;
        }
        dialog.dismiss();
        // A single unset customer is placed last, so [1,0,2] becomes [1,3,2].
        if (1 == c) {
            this.orders[lastUnset] = this.orders.length;
        }
        // The waiting dialog cannot be cancelled and stays up while ResortPlanCustomersRunnable
        // runs on a new thread, which is stored as the activity's workThread.
        this.sortClickListener.activity.waitingDialog = new WaitingDialog(this.sortClickListener.activity.getContext(), "正在保存");
        this.sortClickListener.activity.waitingDialog.setCancelable(false);
        this.sortClickListener.activity.waitingDialog.show();
        this.sortClickListener.activity.workThread = new Thread(new ResortPlanCustomersRunnable(this));
        this.sortClickListener.activity.workThread.start();
    }
}// end class SortConfirmClickListener
