/*
 * Opens a multi-choice dialog listing every receiver name, pre-checked from the activity's
 * selectedReceivers. ReceiverCheckListener records each toggle, and ReceiverConfirmListener writes
 * the chosen names into the receivers view on confirm.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

class ReceiverPickClickListener implements View.OnClickListener {

    final MessageNewActivity activity;
    ReceiverPickClickListener(MessageNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        List<String> items = new ArrayList<String>();
        for(UserTable user: activity.receivers){
            items.add(user.getName());
        }

        // selectedReceivers must be as long as receivers, because the dialog and both listeners
        // index it by list position.
        new DialogBuilder(activity)
                .setTitle(activity.getString(R.string.message_select_receiver))
                .setMultiChoiceItems(
                        items.toArray(new CharSequence[items.size()]),
                        activity.selectedReceivers,
                        new ReceiverCheckListener(this))
                .setPositiveButton("确定", new ReceiverConfirmListener(this))
                .show();
    }
}
