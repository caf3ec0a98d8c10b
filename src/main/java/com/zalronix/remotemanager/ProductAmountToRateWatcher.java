/*
 * Text watcher on the amount field. It rewrites the paired rate field as the amount's percentage
 * of the total price, using the given DecimalFormat.
 */
package com.zalronix.remotemanager;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;

/**
 * 金额转折扣监听。
 * 
 *
 */
class ProductAmountToRateWatcher implements TextWatcher {
	
	ProductAmountToRateWatcher(OrderSelectProductActivity ctx, EditText input, double price, EditText output, DecimalFormat df) {
		activity = ctx;
		amountInput = input;
		totalPrice = price;
		rateOutput = output;
		formatter = df;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// It only recalculates while the amount field has focus, so text set into this field by
		// code while another field has focus is not converted back.
		if (amountInput.hasFocus()) {
			float amount = 0;
			try {
				amount = Float.parseFloat(s.toString());
			} catch (Exception e) {
			}
			// Unparseable input counts as 0, and a zero total gives rate 0 instead of dividing by
			// zero; e.g. amount 150 of total 200 gives 75.
			double rate = 0 == totalPrice ? 0 : (amount * 100 / totalPrice);
			rateOutput.setText(formatter.format(rate));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	final EditText amountInput;
	
	final double totalPrice;
	
	final EditText rateOutput;
	
	final DecimalFormat formatter;
	
	final OrderSelectProductActivity activity;

}
