/*
 * Validates the query form and, when it passes, starts the product-in-order statistics screen with
 * the chosen organization, products and time range packed in a Bundle. Checks run in order:
 * products loaded, organization chosen, both times set, start before end, at least one product
 * ticked. Each failure after the first shows a prompt with a dismiss-only button and returns.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

class QueryClickListener implements View.OnClickListener {

	final ProductInOrderStatisticQueryActivity activity;

	QueryClickListener(ProductInOrderStatisticQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With no product list loaded, the click is ignored without any prompt.
		if (activity.productPackages == null
				|| activity.productPackages.isEmpty()) {
			return;
		}
		// A negative organizationId means none is chosen; zero counts as a valid choice.
		if (activity.organizationId >= 0) {
			// A zero or negative time counts as unset.
			if (activity.startTime <= 0 || activity.endTime <= 0) {
				DialogBuilder b = new DialogBuilder(activity.getContext());
				b.setMessage("请先选择起止时间。")
						.setPositiveButton("确定", new TimeMissingDismissListener(this))
						.show();
				return;
			}

			if (activity.startTime >= activity.endTime) {
				DialogBuilder b = new DialogBuilder(activity.getContext());
				b.setMessage("结束时间必须大于开始时间。")
						.setPositiveButton("确定",
								new TimeOrderErrorDismissListener(this))
						.show();
				return;
			}

			List<ProductPackageTable> selectedList = new ArrayList<ProductPackageTable>();
			// productSelected is indexed like productPackages, so position i picks the package at
			// the same index.
			for (int i = 0; i < activity.productSelected.length; i++) {
				if (activity.productSelected[i]) {
					selectedList.add(activity.productPackages.get(i));
				}
			}
			if (selectedList.isEmpty()) {
				DialogBuilder b = new DialogBuilder(activity.getContext());
				b.setMessage("请先选择产品。")
						.setPositiveButton("确定",
								new ProductMissingDismissListener(this))
						.show();
				return;
			}
			// The two arrays stay parallel: index i holds the id and the full name of the same
			// selected package.
			long[] productPackageIds = new long[selectedList.size()];
			String[] productNames = new String[selectedList.size()];
			for (int i = 0; i < selectedList.size(); i++) {
				productPackageIds[i] = selectedList.get(i).getId();
				productNames[i] = selectedList.get(i).getFullName();
			}
			Intent intent = new Intent(activity.getContext(),
					ProductInOrderStatisticActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong("orgId", activity.organizationId);
			bundle.putLongArray("productPackageIds", productPackageIds);
			bundle.putStringArray("productNames", productNames);
			bundle.putLong("startTime", activity.startTime);
			bundle.putLong("endTime", activity.endTime);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else {
			DialogBuilder b = new DialogBuilder(activity.getContext());
			b.setMessage("请先选择组织机构。")
					.setPositiveButton("确定", new OrgMissingDismissListener(this))
					.show();
		}
	}
}
