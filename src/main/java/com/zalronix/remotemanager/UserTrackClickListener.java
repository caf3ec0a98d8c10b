package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class UserTrackClickListener implements View.OnClickListener {
    final HomeActivity activity;

    UserTrackClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.getContext(),
                UserTrackQueryActivity.class));
    }
}
