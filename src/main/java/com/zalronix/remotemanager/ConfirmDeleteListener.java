/*
 * Positive-button handler for the delete prompt shown for a selected product when the template
 * defines no attribute types: it closes the dialog, then asks the inspection activity to delete
 * that inspection.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final ProductItemClickListener owner;
    final ProductInspectionTable inspection;
    
    
    ConfirmDeleteListener(ProductItemClickListener owner, ProductInspectionTable inspection) {
        this.owner = owner;
        this.inspection = inspection;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.deleteInspection(inspection);
    }
}
