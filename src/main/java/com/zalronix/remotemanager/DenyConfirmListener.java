/*
 * Checks the typed denial reason and, if one is present, submits the denial.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

class DenyConfirmListener implements DialogInterface.OnClickListener {
    final DenyClickListener parent;
    DenyConfirmListener(DenyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditText denyText = (EditText) parent.activity.headerView.findViewById(R.id.etText);
        // A reason that is empty or only whitespace opens a second dialog, and dismiss is not
        // called on this one.
        if (denyText.getText() == null || denyText.getText().toString().trim().isEmpty()) {
            DialogBuilder dialogBuilder = new DialogBuilder(parent.activity.getContext()).
                    setMessage("否决原因必须填写").
                    setPositiveButton("确定", new DenyReasonDismissListener(this));
            dialogBuilder.show();
        } else {
            dialog.dismiss();
            // The reason is stored untrimmed, so "  late " is sent with its spaces.
            parent.activity.visitPlan.setDenyReason(denyText.getText().toString());
            parent.activity.submitApproval(false);
        }
    }
}
