/*
 * Positive-button handler of the edit-or-delete prompt for an already selected product; it closes
 * the prompt and reopens the attribute dialog with the package and its existing inspection, unlike
 * the unselected-product path, which passes a null inspection.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;

class EditProductInfoListener implements DialogInterface.OnClickListener {
    final ProductItemClickListener owner;
    final ProductPackageTable packageTable;
    final ProductInspectionTable inspection;
    
    
    EditProductInfoListener(ProductItemClickListener owner, ProductPackageTable packageTable, ProductInspectionTable inspection) {
        this.owner = owner;
        this.packageTable = packageTable;
        this.inspection = inspection;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.showAttrDialog(packageTable, inspection);
    }
}
