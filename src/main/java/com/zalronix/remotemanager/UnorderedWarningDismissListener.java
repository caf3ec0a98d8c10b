/*
 * OK handler for the warning that some customers still lack an order; it closes only the warning
 * and leaves the sort dialog open for more taps.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class UnorderedWarningDismissListener implements DialogInterface.OnClickListener {

    final SortConfirmClickListener confirmListener;

    UnorderedWarningDismissListener(SortConfirmClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}// end UnorderedWarningDismissListener
