/*
 * Click handler that opens CustomerListForManagingActivity with forVisiting=true in a Bundle of
 * extras. It uses startActivity, so no result comes back to this activity.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenCustomerListClickListener implements View.OnClickListener {
    final VisitNavigationActivity activity;

    OpenCustomerListClickListener(VisitNavigationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity.getContext(), CustomerListForManagingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("forVisiting", true);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}
