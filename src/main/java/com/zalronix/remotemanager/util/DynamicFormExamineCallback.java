package com.zalronix.remotemanager.util;

import com.zalronix.remotemanager.SelectionListener;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTable;

/**
 * Result of a dynamic form examination sent by the background sync. There is no screen to tell,
 * so a failure hint is only logged.
 */
final class DynamicFormExamineCallback implements SelectionListener {
    final DynamicFormTable form;

    DynamicFormExamineCallback(DynamicFormTable form) {
        this.form = form;
    }

    @Override
    public void onApproveResult(int tag, String hint, boolean expired) {
        if (hint != null) {
            LoggerManager.getInstance().getErrorLogger().log(JsonRecordImporter.logTag
                    + " examine client dynamic form " + form.getId() + " fail, hint=" + hint + ", expired=" + expired);
        }
    }
}
