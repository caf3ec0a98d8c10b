/*
 * Mirror of the amount-to-percent link. While the user edits the percent field, each change is
 * turned into that percentage of a fixed total and written, formatted, into the amount field.
 */
package com.zalronix.remotemanager;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;

class PercentToAmountWatcher implements TextWatcher{

    final OrderEditActivity activity;
    final EditText percentField;
    final double totalAmount;
    final EditText amountField;
    final DecimalFormat format;

    PercentToAmountWatcher(OrderEditActivity activity, EditText percentField, double totalAmount, EditText amountField, DecimalFormat format) {
        this.activity = activity;
        this.percentField = percentField;
        this.totalAmount = totalAmount;
        this.amountField = amountField;
        this.format = format;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only acts while the percent field has focus, so text set into it from code is ignored.
        if(percentField.hasFocus()){
            // Empty or unparseable input falls back to 100 percent, which shows the full total.
            // Example: 15 percent of a 200 total gives 15*200/100 = 30.
            float percent = 100.0f;
            try {
                percent = Float.parseFloat(editable.toString());
            }catch (Exception e){}
            double amount= percent*totalAmount/100.0;
            amountField.setText(format.format(amount));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
}
