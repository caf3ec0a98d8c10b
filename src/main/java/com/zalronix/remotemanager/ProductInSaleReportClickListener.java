package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

class ProductInSaleReportClickListener implements View.OnClickListener {
    final HomeActivity activity;

    ProductInSaleReportClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.getContext(),
                ProductInSaleReportStatisticQueryActivity.class));
    }
}
