/*
 * Keeps a percent field in step with an amount field. While the user edits the amount, each change
 * is turned into its share of a fixed total and written, formatted, into the percent field.
 */
package com.zalronix.remotemanager;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;

class AmountToPercentWatcher implements TextWatcher{

    final OrderEditActivity activity;
    final EditText amountField;
    final double totalAmount;
    final EditText percentField;
    final DecimalFormat format;

    AmountToPercentWatcher(OrderEditActivity activity, EditText amountField, double totalAmount, EditText percentField, DecimalFormat format) {
        this.activity = activity;
        this.amountField = amountField;
        this.totalAmount = totalAmount;
        this.percentField = percentField;
        this.format = format;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only acts while the amount field has focus, so text written into it from code while
        // another field is focused causes no recompute.
        if(amountField.hasFocus()){
            float amount = 0f;
            try {
                amount = Float.parseFloat(editable.toString());
            }catch (Exception e){}
            // A zero total gives 0 instead of dividing by zero, and empty or unparseable input
            // leaves amount at 0. Example: 25 of a 200 total gives 25*100/200 = 12.5.
            double percent = (0.0 == totalAmount) ? 0.0 : amount*100.0f / totalAmount;
            percentField.setText(format.format(percent));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
}
