/*
 * Click handler shared by product rows: it takes the row's package from the view tag and looks for
 * an existing inspection of it. For a selected product it offers delete only, or edit and delete
 * when the template defines attribute types; an unselected product goes straight to the attribute
 * dialog.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.ProductInspectionTable;
import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.view.DialogBuilder;

class ProductItemClickListener implements View.OnClickListener {
    final ProductSelectForInspectionActivity activity;
    
    
    ProductItemClickListener(ProductSelectForInspectionActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        // Both list adapters set the row's package as the tag.
        ProductPackageTable packageItem = (ProductPackageTable) v.getTag();
        
        // 检查产品是否已经被选择，如已选择则提供修改选项，否则新增或填写属性
        ProductInspectionTable inspection = activity.findInspectionForPackage(packageItem);
        if (inspection != null) {
            if (activity.templateAttrTypes == null || activity.templateAttrTypes.isEmpty()) { // 没有附加定义属性
                // 确认删除该巡店产品
                new DialogBuilder(activity.getContext())
                    .setTitle(packageItem.getFullName())
                    .setMessage("确定要删除该产品？")
                    .setPositiveButton("确定", new ConfirmDeleteListener(ProductItemClickListener.this, inspection))
                    .show();
            } else { // 附加定义属性
                // 提供修改或删除该产品
                new DialogBuilder(activity.getContext())
                    .setTitle(packageItem.getFullName())
                    .setMessage("删除该产品还是修改其信息？")
                    .setPositiveButton("修改信息", new EditProductInfoListener(ProductItemClickListener.this, packageItem, inspection))
                    .setNegativeButton("删除产品", new DeleteProductListener(ProductItemClickListener.this, inspection))
                    .show();
            }
        } else { // 产品未选择
            // Here the inspection is null, so the attribute dialog receives no existing inspection
            // for this package.
            activity.showAttrDialog(packageItem, inspection);
        }
    }
}
