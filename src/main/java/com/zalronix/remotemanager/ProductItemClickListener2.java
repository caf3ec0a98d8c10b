/*
 * Handles a tap on a product row of the order. It reads the ProductInOrderTable stored as the
 * view's tag and shows a dialog titled with the product's full name. The positive button edits the
 * line (EditQuantityClickListener) and the negative button deletes it
 * (DeleteProductClickListener).
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.ProductInOrderTable;
import com.zalronix.remotemanager.view.DialogBuilder;

class ProductItemClickListener2 implements View.OnClickListener{
    final OrderEditActivity activity;

    ProductItemClickListener2(OrderEditActivity orderEditActivity) {
        this.activity = orderEditActivity;
    }

    @Override
    public void onClick(View view) {
        // The row view's tag must hold the ProductInOrderTable, or this cast fails.
        final ProductInOrderTable productInOrder = (ProductInOrderTable)view.getTag();
        //pop up a dialog allowing user to edit or delete the product in order
        new DialogBuilder(activity.getContext())
                .setTitle(productInOrder.getProductPackage().getFullName())
                .setMessage("删除该产品还是修改其数量？")
                .setPositiveButton("修改数量", new EditQuantityClickListener(this, productInOrder))
                .setNegativeButton("删除产品", new DeleteProductClickListener(this, productInOrder))
                .show();
    }
}
