/*
 * UI-thread step after a removal: it drops the inspection from the shared list and refreshes both
 * the selection and selected-product adapters.
 */
package com.zalronix.remotemanager;

class RemoveProductUiUpdater implements Runnable {
    final RemoveProductTask task;
    
    
    RemoveProductUiUpdater(RemoveProductTask task) {
        this.task = task;
    }
    
    public void run() {
        // 刷新页面
        task.activity.inspections.remove(task.inspection);
        task.activity.selectingAdapter.notifyDataSetChanged();
        task.activity.selectedAdapter.notifyDataSetChanged();
    }
}
