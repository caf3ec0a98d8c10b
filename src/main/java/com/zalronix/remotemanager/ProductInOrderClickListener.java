package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class ProductInOrderClickListener implements View.OnClickListener {
    final HomeActivity activity;

    ProductInOrderClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.getContext(),
                ProductInOrderStatisticQueryActivity.class));
    }
}
