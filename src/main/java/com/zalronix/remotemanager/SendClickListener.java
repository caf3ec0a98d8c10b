/*
 * Submits the new message only when both title and content are non-empty; otherwise it shows a
 * long toast saying they cannot be empty.
 */
package com.zalronix.remotemanager;

import android.view.View;
import android.widget.Toast;

class SendClickListener implements View.OnClickListener {

    final MessageNewActivity activity;

    SendClickListener(MessageNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(activity.titleInput.length() > 0 && activity.contentInput.length() > 0) {
            activity.submitMessage();
        }
        else {
            activity.showToast("标题和内容不能为空", Toast.LENGTH_LONG);
        }
    }
}
