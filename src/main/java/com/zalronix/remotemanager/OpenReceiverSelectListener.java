/*
 * Click handler that opens OrderSelectReceiverActivity for a result; the choice comes back to the
 * order editing activity's onActivityResult under request code 1001.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class OpenReceiverSelectListener implements View.OnClickListener{
    final OrderEditActivity activity;

    OpenReceiverSelectListener(OrderEditActivity orderEditActivity) {
        this.activity = orderEditActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getContext(), OrderSelectReceiverActivity.class);
        activity.startActivityForResult(intent, 1001);
    }
}
