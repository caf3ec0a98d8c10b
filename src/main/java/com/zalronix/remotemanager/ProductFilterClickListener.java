/*
 * Shows a multi-choice dialog of the loaded product packages, backed by the activity's
 * productSelected array. It has a confirm button and a negative button whose listener depends on
 * whether every product is already checked.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.util.ArrayList;

class ProductFilterClickListener implements View.OnClickListener {
	final ProductInOrderStatisticQueryActivity activity;
	ProductFilterClickListener(ProductInOrderStatisticQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Nothing is shown until ProductPackageLoader has found at least one package.
		if(activity.productPackages == null || activity.productPackages.isEmpty())
			return;
		ArrayList<CharSequence> products = new ArrayList<CharSequence>();
		for(ProductPackageTable pack : activity.productPackages) {
			products.add(pack.getFullName());
		}
		// Example: flags {true, true} attach ClearProductsListener to the negative button; {true,
		// false} attach SelectAllProductsListener.
		boolean allSelected = true;
		for(boolean selected : activity.productSelected) {
			if(!selected) {
				allSelected = false;
				break;
			}
		}
		DialogBuilder builder = new DialogBuilder(activity.getContext()).
				setTitle(activity.getString(R.string.select_products)).
				setMultiChoiceItems(products.toArray(new CharSequence[products.size()]), 
									activity.productSelected, new ProductCheckListener(this)).
				setPositiveButton("确定", new ProductSelectConfirmListener(this));
		if(allSelected)
			builder.setNegativeButton("全不选", new ClearProductsListener(this));
		else
			builder.setNegativeButton("全选", new SelectAllProductsListener(this));
		builder.show();
	}

}
