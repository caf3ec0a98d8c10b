/*
 * Single-pick handler on the customer picker: it returns the tapped customer to the caller and
 * closes the screen.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.CustomerTable;

class SelectCustomerClickListener2 implements View.OnClickListener {

    SelectCustomerClickListener2(DynamicFormSelectCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CustomerTable c = (CustomerTable) v.getTag();

        Intent intent = new Intent();
        // The id and name travel as one-element arrays under the candidateId and candidateName
        // keys.
        long[] customerIds = {c.getId()};
        String[] customerNames = {c.getName()};

        intent.putExtra("candidateId", customerIds);
        intent.putExtra("candidateName", customerNames);
        // Result code 1002 is set before finish so that the caller receives it along with these
        // extras.
        activity.setResult(1002, intent);
        activity.finish();
    }

    final DynamicFormSelectCustomerActivity activity;
}
