package com.zalronix.remotemanager.util;

import com.zalronix.remotemanager.PhotoSelectionListener;
import com.zalronix.remotemanager.common.offlinedb.PhotoTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormTable;

import java.util.List;

/**
 * Result of a dynamic form sent by the background sync. There is no screen to tell, so a failure
 * hint is only logged; the form keeps its pending state and is sent again on the next sync.
 */
final class DynamicFormSubmitCallback implements PhotoSelectionListener {
    final DynamicFormTable form;

    DynamicFormSubmitCallback(DynamicFormTable form) {
        this.form = form;
    }

    @Override
    public void onSubmitResult(int tag, String hint, boolean expired, List<PhotoTable> photos) {
        if (hint != null) {
            LoggerManager.getInstance().getErrorLogger().log(JsonRecordImporter.logTag
                    + " submit client dynamic form " + form.getId() + " fail, hint=" + hint + ", expired=" + expired);
        }
    }
}
