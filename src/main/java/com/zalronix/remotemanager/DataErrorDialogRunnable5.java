package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class DataErrorDialogRunnable5 implements Runnable {
    // shown when the template list cannot be loaded; the screen closes on confirm
    DataErrorDialogRunnable5(TemplateListLoader loader) {
        loader1 = loader;
    }
    
    @Override
    public void run() {
        // The loading dialog is closed first so it does not stay over the error dialog. It is then
        // nulled so it is not dismissed twice.
        if (loader1.activity1.loadingDialog != null && loader1.activity1.loadingDialog.isShowing()) {
            loader1.activity1.loadingDialog.dismiss();
            loader1.activity1.loadingDialog = null;
        }
        
        new DialogBuilder(loader1.activity1.getContext()).setMessage("数据异常，请重启应用或重置数据后再试")
                .setPositiveButton("确定", new ErrorDialogOkListener(this)).show();
    }
    
    final TemplateListLoader loader1;
}
