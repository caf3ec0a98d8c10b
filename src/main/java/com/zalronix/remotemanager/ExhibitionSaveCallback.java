/*
 * Receives the result of ExhibitionActivity.save and shows either a success message or a warning.
 * The text of the warning is the data string returned on failure.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class ExhibitionSaveCallback implements ResultCallback2 {

    final ExhibitionSaveClickListener saveClickListener;

    ExhibitionSaveCallback(ExhibitionSaveClickListener saveClickListenerArg) {
        saveClickListener = saveClickListenerArg;
    }

    @Override
    public void onResult(boolean success, String data) {
        if (success) {
            // Both dialogs only close themselves when confirmed, so the screen stays open either
            // way, unlike the data-error path that finishes the activity.
            new DialogBuilder(saveClickListener.activity.getContext())
                    .setMessage("保存成功")
                    .setPositiveButton("确定", new SaveSuccessDismissListener(this))
                    .show();
        } else {
            new DialogBuilder(saveClickListener.activity.getContext())
                    .setTitle("警告")
                    .setMessage(data)
                    .setPositiveButton("确定", new SaveFailureDismissListener(this))
                    .show();
        }
    }
}
