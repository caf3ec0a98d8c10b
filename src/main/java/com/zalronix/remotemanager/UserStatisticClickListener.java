package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class UserStatisticClickListener implements View.OnClickListener {
    final HomeActivity activity;

    UserStatisticClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.getContext(),
                UserStatisticQueryActivity.class));
    }
}
