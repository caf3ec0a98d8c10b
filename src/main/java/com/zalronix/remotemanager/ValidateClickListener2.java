/*
 * Validates by saving the form's attributes with a ValidateCallback, which warns only when the
 * save reports failure.
 */
package com.zalronix.remotemanager;

import android.view.View;

class ValidateClickListener2 implements View.OnClickListener {

    final DynamicFormActivity activity;

    ValidateClickListener2(DynamicFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveAttributes(new ValidateCallback(this));
    }
}
