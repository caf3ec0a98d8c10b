package com.zalronix.remotemanager;

import android.content.DialogInterface;

/**
 * OK handler of the check-in success dialog: closes it and leaves the check-in screen.
 */
class FinishOnClickListener2 implements DialogInterface.OnClickListener {

    final CardSwipeResultRunnable result;

    FinishOnClickListener2(CardSwipeResultRunnable result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.result.owner.submitListener.owner.activity.finish();
    }
}
