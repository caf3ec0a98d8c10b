/*
 * Opens the multi-choice product dialog when the product field is tapped. The dialog's checked
 * state is activity.productSelected itself, so ProductMultiChoiceListener edits it in place. The
 * OK, select-all and select-none listeners then update the summary text and close the dialog.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.util.ArrayList;
import java.util.Iterator;

class ProductSelectClickListener implements View.OnClickListener {
	
	final ProductInSaleReportStatisticQueryActivity activity;

	ProductSelectClickListener(ProductInSaleReportStatisticQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Packages are loaded by QueryInitTask; until then, or when none were found, taps do
		// nothing.
		if ((null == activity.productPackages)
				|| activity.productPackages.isEmpty()) {
			return;
		}


		ArrayList<String> productNames = new ArrayList<String>();
		Iterator<ProductPackageTable> productIterator = activity.productPackages
				.iterator();
		// Collects each package's full name in iteration order, so name i lines up with
		// productSelected[i]. The dialog is built once the iterator is exhausted.
		while (true) {
			if (!productIterator.hasNext()) {

				// when everything is selected the negative button clears the selection instead
				boolean allSelected = true;
				for (boolean selected : activity.productSelected) {
					if (!selected) {
						allSelected = false;
						break;
					}
				}

				DialogBuilder dlgBuilder = new DialogBuilder(activity.getContext())
						.setTitle(activity.getString(R.string.select_products))
						.setMultiChoiceItems(productNames
								.toArray(new CharSequence[productNames.size()]),
								activity.productSelected,
								new ProductMultiChoiceListener(ProductSelectClickListener.this))
						.setPositiveButton("确定",
								new ProductSelectOkListener(ProductSelectClickListener.this));

				// The button is chosen when the dialog opens: with 3 of 3 checked it offers 全不选,
				// and with 2 of 3 checked it offers 全选.
				if (allSelected) {
					dlgBuilder.setNegativeButton("全不选",
							new ProductSelectClearListener(ProductSelectClickListener.this));
				} else {
					dlgBuilder.setNegativeButton("全选",
							new ProductSelectAllListener(ProductSelectClickListener.this));
				}

				dlgBuilder.show();
				break;
			}

			ProductPackageTable p = productIterator.next();
			productNames.add(p.getFullName());
		}
	}
}
