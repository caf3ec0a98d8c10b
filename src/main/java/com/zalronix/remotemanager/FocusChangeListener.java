/*
 * When the bound field gains focus, its attribute is enabled and given a positive id; losing focus
 * changes nothing.
 */
package com.zalronix.remotemanager;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {
    final DynamicFormActivity activity;
    final DynamicFormState holder;

    FocusChangeListener(DynamicFormActivity activity, DynamicFormState state) {
        this.activity = activity;
        this.holder = state;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // A negative id is flipped to positive, e.g. -17 becomes 17; zero and positive ids
            // stay as they are.
            if (this.holder.attribute.getId() < 0) {
                this.holder.attribute.setId(-this.holder.attribute.getId());
            }
            this.holder.attribute.setDisabled(false);
        }
    }
}
