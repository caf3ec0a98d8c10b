package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.DynamicFormTemplateAttributeTypeEnum;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormAttributeTable;
import com.zalronix.remotemanager.common.offlinedb.DynamicFormMultiSelectionTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.List;

/**
 * Writes the given form items, and their examine records when formItem is set, then reports back
 * on the UI thread.
 */
class SaveFormRunnable implements Runnable {

    final DynamicFormActivity activity;
    final List list;
    final DynamicFormState formItem;
    final ResultCallback callback;
    // the failed write, reported to the callback; null when everything was written
    String error;

    SaveFormRunnable(DynamicFormActivity activity, List list, DynamicFormState formItem, ResultCallback callback) {
        this.activity = activity;
        this.list = list;
        this.formItem = formItem;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Dao<DynamicFormAttributeTable, Long> attributeDao =
                    activity.getDatabaseHelper().getTableDao(DynamicFormAttributeTable.class);
            Dao<DynamicFormMultiSelectionTable, Long> multiSelectionDao =
                    activity.getDatabaseHelper().getTableDao(DynamicFormMultiSelectionTable.class);
            // The raw list must hold only DynamicFormState. Any exception, including a bad cast,
            // stops the remaining items, is logged and is reported to the callback.
            for(DynamicFormState item : (List<DynamicFormState>) list) {
                attributeDao.createOrUpdate(item.attribute);
                if(DynamicFormTemplateAttributeTypeEnum.MULTI_SELECTION == item.templateAttributeType.getType()) {
                    for(DynamicFormMultiSelectionTable ref : item.multiSelections) {
                        // Selections with an id of 0 or below, or disabled ones, are skipped here,
                        // not deleted.
                        if(ref.getId() > 0 && !ref.getDisabled()) {
                            multiSelectionDao.createOrUpdate(ref);
                        }
                    }
                }
            }
            if(formItem != null) {
                activity.saveExamineRecords(formItem);
            }
        } catch (Exception e) {
            LoggerManager.getInstance().getErrorLogger().logException(e);
            LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " saveDo fail, err=" + e.toString());
            error = e.toString();
        }

        // Without a mSaveDialog the callback never runs. After a caught error it reports the
        // failure.
        if(activity.mSaveDialog != null) {
            activity.runOnUiThread(new SaveFinishRunnable(this));
        }
    }
}
