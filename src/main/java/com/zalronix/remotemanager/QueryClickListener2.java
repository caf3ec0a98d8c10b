/*
 * Checks the statistics query form and opens the statistic screen with the chosen organization,
 * products and time range. The checks run in a fixed order: organization, then time range, then
 * time order, then product selection. The first failure shows a one-button message dialog instead
 * of starting anything. Nothing happens at all when the activity has no product packages.
 */
package com.zalronix.remotemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalronix.remotemanager.common.offlinedb.ProductPackageTable;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.util.ArrayList;

class QueryClickListener2 implements View.OnClickListener {
	
	final ProductInSaleReportStatisticQueryActivity activity;

	QueryClickListener2(ProductInSaleReportStatisticQueryActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.productPackages != null && !activity.productPackages.isEmpty()) {
			// A negative organizationId counts as not chosen, while zero passes.
			if (activity.organizationId < 0) {
				new DialogBuilder(activity.getContext())
					.setMessage("请先选择组织机构。")
					.setPositiveButton("确定", new SelectOrgAlertListener(this))
					.show();
			} else if (activity.startTime <= 0 || activity.endTime <= 0) {
				// A start or end of zero or less counts as unset. Equal times fail the next check,
				// so the range must not be empty.
				new DialogBuilder(activity.getContext())
					.setMessage("请先选择起止时间。")
					.setPositiveButton("确定", new SelectTimeAlertListener(this))
					.show();
			} else if (activity.startTime >= activity.endTime) {
				new DialogBuilder(activity.getContext())
					.setMessage("结束时间必须大于开始时间。")
					.setPositiveButton("确定", new TimeOrderAlertListener(this))
					.show();
			} else {
				ArrayList<ProductPackageTable> packs = new ArrayList<ProductPackageTable>();
				// productSelected runs in step with productPackages: each true entry picks the
				// package at the same index.
				for (int i = 0; i < activity.productSelected.length; i++) {
					if (activity.productSelected[i]) packs.add(activity.productPackages.get(i));
				}
				if (packs.isEmpty()) {
					new DialogBuilder(activity.getContext())
						.setMessage("请先选择产品。")
						.setPositiveButton("确定", new SelectProductAlertListener(this))
						.show();
				} else {
					// Ids and full names are passed as parallel arrays in selection order.
					long[] pids = new long[packs.size()];
					String[] pnames = new String[packs.size()];
					for (int i = 0; i < packs.size(); i++) {
						pids[i] = packs.get(i).getId();
						pnames[i] = packs.get(i).getFullName();
					}
					Intent intent = new Intent(activity.getContext(), ProductInSaleReportStatisticActivity.class);
					Bundle args = new Bundle();
					args.putLong("orgId", activity.organizationId);
					// usersId is put in explicitly as null.
					args.putLongArray("usersId", null);
					args.putLongArray("productPackageIds", pids);
					args.putStringArray("productNames", pnames);
					args.putLong("startTime", activity.startTime);
					args.putLong("endTime", activity.endTime);
					intent.putExtras(args);
					activity.startActivity(intent);
				}
			}
		}
	}

}
