/*
 * Save button of the product edit dialog. It checks the entered quantity, then shows a blocking
 * waiting dialog and starts UpdateProductTask on a new thread, which reads the other fields
 * through this listener.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;
import com.zalronix.remotemanager.view.WaitingDialog;

class SaveProductClickListener implements DialogInterface.OnClickListener{
    final OrderEditActivity activity;
    final EditText quantityField;
    final ProductInOrderTable product;
    final EditText priceField;
    final EditText discountField;
    final EditText commentField;

    SaveProductClickListener(OrderEditActivity activity, EditText quantityField, ProductInOrderTable product, EditText priceField, EditText discountField, EditText commentField) {
        this.activity = activity;
        this.quantityField = quantityField;
        this.product = product;
        this.priceField = priceField;
        this.discountField = discountField;
        this.commentField = commentField;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        double quantity = 0.0;
        try {
            quantity = Double.valueOf(quantityField.getText().toString().trim());
        }catch (Exception e){}
        // An empty, unparseable or zero quantity shows a toast and returns without dismissing the
        // dialog; negative values pass.
        if(0.0 == quantity){
            activity.showToast("购买数不能为零", Toast.LENGTH_LONG);
            return;
        }

        dialogInterface.dismiss();
        // Stored as deleteDialog, the field RefreshProductTotalTask closes. It is not cancelable,
        // so the user waits for the save.
        activity.deleteDialog = new WaitingDialog(activity.getContext(), "正在保存，请稍等");
        activity.deleteDialog.setCancelable(false);
        activity.deleteDialog.show();
        // UpdateProductTask posts its UI refresh only while deleteThread is non-null.
        activity.deleteThread = new Thread(new UpdateProductTask(this));
        activity.deleteThread.start();
    }
}
