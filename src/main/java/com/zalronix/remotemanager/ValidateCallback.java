/*
 * Reports a failed save as a warning dialog that carries the failure message. A successful result
 * shows nothing, so passing validation gives no feedback.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class ValidateCallback implements ResultCallback {

    final ValidateClickListener2 parent;

    ValidateCallback(ValidateClickListener2 parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(boolean succeed, String message) {
        if (!succeed) {
            new DialogBuilder(parent.activity.getContext())
                    .setTitle("警告")
                    .setMessage(message)
                    .setPositiveButton("确定", new ValidateAlertDismissListener(this))
                    .show();
        }
    }
}
