/*
 * Starts ProductSelectForInspectionActivity and passes the activity's title, owner id, owner type,
 * template id and customer id as extras, so the selection screen works for the same owner and
 * template.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens the product selection screen.
 */
class ProductSelectLaunchListener implements View.OnClickListener {
    final ProductInspectionListActivity activity;

    ProductSelectLaunchListener(ProductInspectionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getContext(), ProductSelectForInspectionActivity.class);
        Bundle extras = new Bundle();
        // The extra keys, such as proInspcTmplt for the template id, must match the keys the
        // target screen reads.
        extras.putString("title", activity.title);
        extras.putLong("ownerId", activity.ownerId);
        extras.putInt("ownerType", activity.ownerType);
        extras.putLong("proInspcTmplt", activity.templateId);
        extras.putLong("customerId", activity.customerId);

        intent.putExtras(extras);
        activity.startActivity(intent);
    }
}
