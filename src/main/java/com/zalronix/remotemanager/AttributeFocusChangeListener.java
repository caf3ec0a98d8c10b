/*
 * Runs when the input gains focus and reactivates the package's first attribute value: a negative
 * id is made positive and the disabled flag is cleared. Losing focus changes nothing.
 */
package com.zalronix.remotemanager;

import android.view.View;

class AttributeFocusChangeListener implements View.OnFocusChangeListener
{
    final ProductSelectForInspectionActivity activity;
    final InspectionAttributeViewState holder;
    final long packageId;

    AttributeFocusChangeListener(ProductSelectForInspectionActivity activity, InspectionAttributeViewState holder, long packageId)
    {
        this.activity = activity;
        this.holder = holder;
        this.packageId = packageId;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus) {
            // For example, id -7 becomes 7, while an id of 7 or 0 is left unchanged.
            if (holder.attributeValues.get(packageId).get(0).getId() < 0) {
                holder.attributeValues.get(packageId).get(0).setId(- holder.attributeValues.get(packageId).get(0).getId());
            }
            holder.attributeValues.get(packageId).get(0).setDisabled(false);
        }
    }
}
