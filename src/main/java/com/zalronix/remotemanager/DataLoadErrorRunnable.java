/*
 * Shows a non-cancelable error dialog on the requesting activity, which it reaches through the
 * callback's request, with the error title, the network fetch message and one OK button.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

class DataLoadErrorRunnable implements Runnable {
    // shown when fetching data from the network fails
    DataLoadErrorRunnable(ResponseCallback aCallback) {
        callback = aCallback;
    }
    
    @Override
    public void run() {
        DialogBuilder builder = new DialogBuilder(callback.request.activity);
        // setCancelable(false) keeps the dialog up until its button is used.
        builder.setCancelable(false).setTitle(R.string.dialog_title_error)
                .setMessage(R.string.network_error_for_fetching).setPositiveButton(R.string.dialog_button_ok, null).show();
    }
    
    final ResponseCallback callback;
}
