/*
 * Negative-button handler of the edit-or-delete prompt shown for a selected product that has
 * template attributes; it closes the dialog and deletes that product's inspection through the
 * activity.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;

class DeleteProductListener implements DialogInterface.OnClickListener {
    final ProductItemClickListener owner;
    final ProductInspectionTable inspection;
    
    
    DeleteProductListener(ProductItemClickListener owner, ProductInspectionTable inspection) {
        this.owner = owner;
        this.inspection = inspection;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.deleteInspection(inspection);
    }
}
