/*
 * Runs on the UI thread after a failed template load: it closes any loading dialog still showing,
 * then shows a fixed error message whose confirm button is handled by ErrorDialogOkListener.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class DataErrorDialogRunnable5 implements Runnable {
    // shown when the template list cannot be loaded; the screen closes on confirm
    DataErrorDialogRunnable5(TemplateListLoader loader) {
        this.loader = loader;
    }
    
    @Override
    public void run() {
        if (loader.activity.loadingDialog != null && loader.activity.loadingDialog.isShowing()) {
            loader.activity.loadingDialog.dismiss();
            // The reference is cleared so later checks treat the loading dialog as gone.
            loader.activity.loadingDialog = null;
        }
        
        new DialogBuilder(loader.activity.getContext()).setMessage("数据异常，请重启应用或重置数据后再试")
                .setPositiveButton("确定", new ErrorDialogOkListener(this)).show();
    }
    
    final TemplateListLoader loader;
}
