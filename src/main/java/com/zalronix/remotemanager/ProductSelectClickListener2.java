/*
 * A click on a product field enables its attribute and records the field's attribute type as the
 * one being entered. It then saves all attributes before ProductSelectCallback opens the product
 * picker.
 */
package com.zalronix.remotemanager;

import android.view.View;

class ProductSelectClickListener2 implements View.OnClickListener {
    final DynamicFormActivity activity;
    final DynamicFormState holder;

    ProductSelectClickListener2(DynamicFormActivity activity, DynamicFormState state) {
        this.activity = activity;
        this.holder = state;
    }

    @Override
    public void onClick(View v) {
        // A negative id is made positive first, e.g. -5 becomes 5.
        if (this.holder.attribute.getId() < 0) {
            this.holder.attribute.setId(-this.holder.attribute.getId());
        }
        this.holder.attribute.setDisabled(false);
        this.activity.mEnterAttributeTypeId = this.holder.templateAttributeType.getId();
        this.activity.saveAttributes(new ProductSelectCallback(this));
    }
}
