package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

/**
 * Asks for the reason of the denial, then denies the shown expense with it through
 * ExpenseApproveClickListener. A blank reason is refused and nothing is sent.
 */
class ExpenseDenyClickListener implements View.OnClickListener {
    final ExpenseViewActivity activity;

    ExpenseDenyClickListener(ExpenseViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final View reasonView = LayoutInflater.from(activity.getContext()).inflate(R.layout.common_edittext_in_dialog, null);
        new DialogBuilder(activity.getContext()).setTitle("请描述驳回原因")
                .setCustomView(reasonView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EditText reasonText = (EditText) reasonView.findViewById(R.id.etText);
                        if (reasonText.getText() == null || reasonText.getText().toString().trim().isEmpty()) {
                            new DialogBuilder(activity.getContext())
                                    .setMessage("驳回原因必须填写")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            dialog.dismiss();
                            new ExpenseApproveClickListener(activity, reasonText.getText().toString()).onClick(v);
                        }
                    }
                })
                .show();
    }
}
