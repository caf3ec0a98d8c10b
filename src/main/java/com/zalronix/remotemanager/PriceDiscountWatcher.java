package com.zalronix.remotemanager;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;

class PriceDiscountWatcher implements TextWatcher {
		
		final OrderSelectProductActivity activity;
		final EditText priceField;
		final double price;
		final EditText rateField;
		final DecimalFormat format;
		
		PriceDiscountWatcher(OrderSelectProductActivity theActivity, EditText theField, double thePrice, EditText theRateField, DecimalFormat format) {
			this.activity = theActivity;
			this.priceField = theField;
			this.price = thePrice;
			this.rateField = theRateField;
			this.format = format;
		}
		
		/* (non-Javadoc)
		 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
		/* (non-Javadoc)
		 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// The watcher reacts only while the price field has focus, so text set on it while
			// another field is focused doesn't rewrite the rate.
			if (this.priceField.hasFocus()) {
				float inputPrice = 0.0f;
				try {
					inputPrice = Float.parseFloat(s.toString());
				} catch (Exception ex) {}
				// The rate is inputPrice × 100 / price; for example, 15 against a price of 20
				// gives 75. Unparseable input counts as 0, and a zero price yields 0 instead of a
				// division.
				double inputRate = 0.0f == this.price ? 0.0f : (inputPrice * 100 / this.price);
				this.rateField.setText(format.format(inputRate));
			}
		}
	}
