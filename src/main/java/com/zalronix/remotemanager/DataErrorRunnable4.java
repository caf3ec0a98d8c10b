/*
 * Replaces the submit waiting dialog with a data-error message whose confirm button closes the
 * activity through DataErrorOkListener.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class DataErrorRunnable4 implements Runnable {
    final SubmitFormTask parent;

    DataErrorRunnable4(SubmitFormTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // The waiting dialog is dismissed and the field cleared first, so later result handlers
        // that test mSubmitDialog find null and skip it.
        if (this.parent.parent.owner.activity.mSubmitDialog != null && this.parent.parent.owner.activity.mSubmitDialog.isShowing()) {
            this.parent.parent.owner.activity.mSubmitDialog.dismiss();
            this.parent.parent.owner.activity.mSubmitDialog = null;
        }
        DialogBuilder builder = new DialogBuilder(this.parent.parent.owner.activity.getContext());
        builder.setMessage("数据异常，请重启应用或重置数据后再试")
               .setPositiveButton("确定", new DataErrorOkListener(this));
        builder.show();
    }
}
