/*
 * Acts on the server's response code for a password reset, on the UI thread. OK clears both
 * password fields and shows a dialog whose button logs out through ResetSuccessListener. Any other
 * code calls showResetFailure with a null message.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.ResponseCode;
import com.zalronix.remotemanager.view.DialogBuilder;

class ResetPasswordResultTask implements Runnable {
    final ResetPasswordCallback callback;
    final int code;

    ResetPasswordResultTask(ResetPasswordCallback rpCallback, int rc) {
        this.callback = rpCallback;
        this.code = rc;
    }

    @Override
    public void run() {
        if (code == ResponseCode.OK) {
            callback.owner.activity.newPwdEdit.setText("");
            callback.owner.activity.confirmPwdEdit.setText("");
            DialogBuilder builder = new DialogBuilder(callback.owner.activity.getContext());
            builder.setMessage("密码修改成功，请重新登录。").setPositiveButton("确定", new ResetSuccessListener(this)).setCancelable(false).show();
        } else {
            callback.owner.activity.showResetFailure(null);
        }
    }
}
