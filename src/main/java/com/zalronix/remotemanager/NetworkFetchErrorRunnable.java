/*
 * Shows a non-cancelable error dialog for a failed network fetch, using the requesting activity
 * held by ResponseCallback as the context.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

class NetworkFetchErrorRunnable implements Runnable {
    final ResponseCallback parent;

    NetworkFetchErrorRunnable(ResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        DialogBuilder builder = new DialogBuilder(this.parent.request.activity);
        // The OK button gets a null listener, so nothing here finishes the activity, unlike the
        // other error dialogs.
        builder.setCancelable(false)
               .setTitle(R.string.dialog_title_error)
               .setMessage(R.string.network_error_for_fetching)
               .setNegativeButton(R.string.dialog_button_ok, null);
        builder.show();
    }
}
