package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class StoreFrontStatisticClickListener implements View.OnClickListener {
    final HomeActivity activity;

    StoreFrontStatisticClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.getContext(),
                StoreFrontStatisticQueryActivity.class));
    }
}
