/*
 * Takes the no-approval choice of the missing-examiner prompt: it closes the prompt and runs
 * saveAndExit without a next examiner.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

class SkipExamineListener implements DialogInterface.OnClickListener {

    final SubmitClickListener3 parent;

    SkipExamineListener(SubmitClickListener3 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.activity.saveAndExit();
    }
}
