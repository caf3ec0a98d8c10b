/*
 * Shows a dialog with one text field for a customer name when the bound view is clicked. The
 * confirm listener gets the inflated dialog view and reads the name back from it. Cancelling only
 * closes the dialog.
 */
package com.zalronix.remotemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

class AddCustomerClickListener implements View.OnClickListener {
    final VisitNavigationActivity activity;

    AddCustomerClickListener(VisitNavigationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The confirm listener gets this same dialogView and looks up etText in it again to read
        // the typed name.
        View dialogView = LayoutInflater.from(this.activity.getContext()).inflate(R.layout.common_edittext_in_dialog, null);
        EditText nameText = (EditText)dialogView.findViewById(R.id.etText);
        nameText.setHint("请输入客户名称");
        (new DialogBuilder(this.activity)).setTitle("请填写客户名称").setCustomView(dialogView).setPositiveButton("确定", new ConfirmAddCustomerListener(this, dialogView)).setNegativeButton("取消", new CancelDialogListener2(this)).show();
    }
}
