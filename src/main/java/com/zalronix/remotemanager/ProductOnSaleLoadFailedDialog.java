/*
 * Runs on the UI thread after loading on-sale products throws. It dismisses any showing loading
 * dialog and shows a fixed, non-cancelable error message whose single button finishes the
 * activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class ProductOnSaleLoadFailedDialog implements Runnable {
    ProductOnSaleLoadFailedDialog(ProductOnSaleLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The reference is nulled after dismissal, so later code finds no showing dialog.
        if (null != owner.activity.loadingDialog && owner.activity.loadingDialog.isShowing()) {
            owner.activity.loadingDialog.dismiss();
            owner.activity.loadingDialog = null;
        }

        // With cancelable off, the button is the only way to leave the prompt.
        new DialogBuilder(owner.activity.getContext())
                .setMessage("数据异常，请通过 设置->报告错误 提交错误报告").setCancelable(false)
                .setPositiveButton("确定", new ProductOnSaleLoadFailedClickListener(this)).show();
    }

    final ProductOnSaleLoader owner;
}
