/*
 * Confirms a check-in from the comment dialog. It reads the optional comment, closes the dialog
 * and stops location updates. It then shows a non-cancelable waiting dialog and starts
 * CheckInSubmitter on a new thread.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.WaitingDialog;

class SubmitTextClickListener implements DialogInterface.OnClickListener {

    final CheckInClickListener owner;
    final String content;

    SubmitTextClickListener(CheckInClickListener owner, String content) {
        this.owner = owner;
        this.content = content;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        EditText commentEdit = (EditText) owner.activity.commentView.findViewById(R.id.etText);
        // An empty field yields null rather than an empty string, so the submitter gets null when
        // no comment was typed.
        String comment = ((null != commentEdit.getText()) && (null != commentEdit.getText().toString()) && (commentEdit
                .getText().toString().length() > 0)) ? commentEdit.getText().toString() : null;
        dialog.dismiss();
        owner.activity.stopLocating();
        owner.activity.waitingDialog = new WaitingDialog(owner.activity, "正在提交，请稍候");
        owner.activity.waitingDialog.show();
        // Making the waiting dialog non-cancelable keeps the user on it until the submitter
        // finishes.
        owner.activity.waitingDialog.setCancelable(false);

        new Thread(new CheckInSubmitter(this, comment)).start();
    }
}
