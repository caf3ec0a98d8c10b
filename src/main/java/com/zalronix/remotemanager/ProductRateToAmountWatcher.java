/*
 * Text watcher on the rate field. It writes the matching amount, the total price times the rate
 * percentage, into the paired amount field using the given DecimalFormat.
 */
package com.zalronix.remotemanager;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;

/**
 * 折扣转金额监听。
 * 
 *
 */
class ProductRateToAmountWatcher implements TextWatcher {
	
	ProductRateToAmountWatcher(OrderSelectProductActivity ctx, EditText input, double price, EditText output, DecimalFormat df) {
		activity = ctx;
		rateInput = input;
		totalPrice = price;
		amountOutput = output;
		formatter = df;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// It only recalculates while the rate field has focus, so text set into this field by code
		// while another field has focus is not converted back.
		if (rateInput.hasFocus()) {
			// Unparseable input falls back to 100, which gives the full price; e.g. rate 85 of
			// total 200 gives 170.
			float rate = 100;
			try {
				rate = Float.parseFloat(s.toString());
			} catch (Exception e) {
			}
			double amount = totalPrice * rate / 100;
			amountOutput.setText(formatter.format(amount));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	final EditText rateInput;
	
	final double totalPrice;
	
	final EditText amountOutput;
	
	final DecimalFormat formatter;
	
	final OrderSelectProductActivity activity;

}
