/*
 * Posted to the UI thread after TemplateLoadTask fails: it closes any loading dialog still
 * showing, then shows a data-error message whose confirm button finishes the activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class LoadErrorTask implements Runnable {

    final TemplateLoadTask outer;

    LoadErrorTask(TemplateLoadTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if ((null != outer.activity.loadingDialog) && (outer.activity.loadingDialog.isShowing())) {
            outer.activity.loadingDialog.dismiss();
            // Clearing the field stops later checks from acting on a dialog already dismissed.
            outer.activity.loadingDialog = null;
        }
        new DialogBuilder(outer.activity.getContext()).setMessage(
                "数据异常，请重启应用或重置数据后再试").setPositiveButton("确定",
                new FinishOnClickListener(this)).show();
    }
}
