/*
 * Builds the result screen once the statistics list is loaded. It dismisses the loading dialog,
 * prefixes the description with the first row's name, and adds list rows up to and including the
 * -999999 row. It then adds up to two pie charts to chartContainer, both with a height derived
 * from the screen. The product chart splits the first row's amount by product and hands selections
 * to ProductChartSelectListener. The org chart splits amounts across the following rows and opens
 * detail screens through OrgChartSelectListener.
 */
package com.zalronix.remotemanager;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class StatisticChartUpdater implements Runnable {
	final StatisticsLoader outer;
	StatisticChartUpdater(StatisticsLoader outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		if(outer.activity.loadingDialog != null && outer.activity.loadingDialog.isShowing()) {
			outer.activity.loadingDialog.dismiss();
			outer.activity.loadingDialog = null;
		}
		// An empty or missing list leaves the screen with only the dialog dismissed.
		if(outer.activity.statistics == null || outer.activity.statistics.isEmpty())
			return;
		// The name is prepended, not replaced, so text set earlier on descriptionView stays below
		// it.
		outer.activity.descriptionView.setText(outer.activity.statistics.get(0).name + "\n" + outer.activity.descriptionView.getText());
		int validCnt = 0;
		DecimalFormat fnum = new DecimalFormat("0.0");
		boolean found999999 = false;
		for(OrgStatItem item : outer.activity.statistics) {
			// The check runs after one row has been counted, so when the first row has no orders
			// only that row is listed.
			if(validCnt > 0 && 0d == outer.activity.statistics.get(0).orderCount)
				break;
			// found999999 is set on the -999999 row itself, so that row is listed and the loop
			// stops at the next item.
			if(found999999)
				break;
			else {
				++validCnt;
				if(-999999l == item.orgId)
					found999999 = true;
			}
			
			View itemView = LayoutInflater.from(outer.activity.getContext()).inflate(R.layout.order_statistic_item, null);
			((TextView)itemView.findViewById(R.id.tvName)).setText(item.displayName != null ? item.displayName : item.name);
			((TextView)itemView.findViewById(R.id.tvOrderCnt)).setText(outer.activity.getString(R.string.quantity) + "：" + (long)item.orderCount);
			((TextView)itemView.findViewById(R.id.tvOrderAmount)).setText(outer.activity.getString(R.string.amount) + "：" + (long)item.orderAmount);
			// Only the first row (validCnt 1) shows no percentages and gets a gray background.
			// Later rows show percentages to one decimal, e.g. 12.345 as 12.3.
			if(validCnt > 1) {
				((TextView)itemView.findViewById(R.id.tvOrderCntPercent)).setText(outer.activity.getString(R.string.percent_of_all) + "：" +
						fnum.format(item.orderCountPercent) + "%");
				((TextView)itemView.findViewById(R.id.tvOrderAmountPercent)).setText(outer.activity.getString(R.string.percent_of_all) + "：" + 
						fnum.format(item.orderAmountPercent) + "%");
			} else {
				itemView.setBackgroundColor(outer.activity.getResources().getColor(R.color.gray));
			}
			itemView.setTag(item);
			// A row is clickable only if it is a positive-id org other than the first row's, or
			// the -999999 row, and it has orders. This matches the check in
			// OrgChartSelectListener.
			if(((item.orgId > 0 && outer.activity.statistics.get(0).orgId != item.orgId) || (-999999l == item.orgId)) && item.orderCount > 0d)
				itemView.setOnClickListener(new OrderItemClickListener(this));
			outer.activity.listContainer.addView(itemView);
		}
		DisplayMetrics dm = new DisplayMetrics();
		outer.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		// Example: a 1920-pixel screen with a 100-pixel title bar and an 80-pixel description
		// gives (1920 - 100 - 80 - 40 - 30) / 2 = 835 pixels per chart.
		final int chartHeight = (screenHeight - outer.activity.findViewById(R.id.titleBar).getHeight() - outer.activity.descriptionView.getHeight() - 40 - 30) / 2;
		ArrayList<String> productLabels = new ArrayList<String>();
		ArrayList<com.github.mikephil.charting.data.Entry> productEntities = new ArrayList<com.github.mikephil.charting.data.Entry>();
		ArrayList<String> orgLabels = new ArrayList<String>();
		ArrayList<com.github.mikephil.charting.data.Entry> orgEntries = new ArrayList<com.github.mikephil.charting.data.Entry>();
		// With no orders in the first row, the product chart gets one slice of 1e-4 with no
		// attached data, so ProductChartSelectListener ignores its selection. No org chart is
		// built in this case.
		if(outer.activity.statistics.get(0).orderCount <= 0) {
			productLabels.add("全部产品");
			productEntities.add(new com.github.mikephil.charting.data.Entry(1e-4f, 0));
		} else {
			// A product breakdown is built only when the first row has more than one product; with
			// one product, no product chart appears.
			if(outer.activity.statistics.get(0).productStats.size() > 1) {
				int productChartIndex = 0;
				ArrayList<ProductStatItem> productArr = new ArrayList<ProductStatItem>();
				for(ProductStatItem item : outer.activity.statistics.get(0).productStats.values()) {
					productArr.add(item);
				}
				Collections.sort(productArr, new ProductStatComparator(this));
				for(ProductStatItem item : productArr) {
					productLabels.add(item.productName);
					// Negative amounts are clamped to 0, and each entry carries its
					// ProductStatItem so a selection can find the product.
					float value = (float)(item.orderAmount < 0 ? 0 : item.orderAmount);
					productEntities.add(new com.github.mikephil.charting.data.Entry(value, productChartIndex, item));
					++productChartIndex;
				}
			}
			int orgChartIndex = 0;
			// orgStatIndex starts at -1, so the first row is skipped. Rows with a zero amount are
			// left out. The -999999 row ends the loop after it is considered.
			int orgStatIndex = -1;
			for(OrgStatItem orgItem : outer.activity.statistics) {
				if(orgStatIndex >= 0) {
					if(orgItem.orderAmount != 0) {
						orgLabels.add(orgItem.displayName != null ? orgItem.displayName : orgItem.name);
						float value = (float)(orgItem.orderAmount < 0 ? 0 : orgItem.orderAmount);
						orgEntries.add(new com.github.mikephil.charting.data.Entry(value, orgChartIndex, orgItem));
						++orgChartIndex;
					}
					if(-999999l == orgItem.orgId) {
						break;
					}
				}
				++orgStatIndex;
			}
		}
		if(!productLabels.isEmpty()) {
			com.github.mikephil.charting.charts.PieChart chart = new com.github.mikephil.charting.charts.PieChart(outer.activity.getContext());
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)chart.getLayoutParams();
			if (lp == null) {  
			    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, chartHeight); 
			} else {
			    lp.width = LinearLayout.LayoutParams.FILL_PARENT;
			    lp.height = chartHeight;
			}
			lp.setMargins(0, 0, 0, 20);
			chart.setLayoutParams(lp);
			chart.setDescription("");
			chart.setHoleRadius(40f);
			chart.setTransparentCircleRadius(0f);
			chart.setCenterTextSize(16f);
			chart.setCenterText("产品构成\n按金额");
			chart.getLegend().setEnabled(false);
			chart.setDrawHoleEnabled(true);
			chart.setRotationEnabled(false);
			com.github.mikephil.charting.data.PieDataSet pds = new com.github.mikephil.charting.data.PieDataSet(productEntities, "");
			pds.setSliceSpace(3f);
			pds.setValueTextColor(Color.BLACK);
			
			pds.setValueFormatter(new ProductChartValueFormatter(this));
			List<Integer> colors = new ArrayList<Integer>();
			for(int c : com.github.mikephil.charting.utils.ColorTemplate.VORDIPLOM_COLORS) {
		        colors.add(c);
		    }
			pds.setColors(colors);
			com.github.mikephil.charting.data.PieData data = new com.github.mikephil.charting.data.PieData(productLabels, pds);
			chart.setData(data);
			chart.setVisibility(View.VISIBLE);
			// The product chart is appended before the org chart. ProductChartSelectListener later
			// inserts its own chart at index 1.
			outer.activity.chartContainer.addView(chart);
			// Passing chartHeight lets the per-product chart match this chart's size.
			chart.setOnChartValueSelectedListener(new ProductChartSelectListener(this, chartHeight));
		}
		if(!orgLabels.isEmpty()) {
			com.github.mikephil.charting.charts.PieChart chart = new com.github.mikephil.charting.charts.PieChart(outer.activity.getContext());
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)chart.getLayoutParams();
			if (lp == null) {  
			    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, chartHeight); 
			} else {
			    lp.width = LinearLayout.LayoutParams.FILL_PARENT;
			    lp.height = chartHeight;
			}
			lp.setMargins(0, 0, 0, 20);
			chart.setLayoutParams(lp);
			chart.setDescription("");
			chart.setHoleRadius(40f);
			chart.setTransparentCircleRadius(0f);
			chart.setCenterTextSize(16f);
			// The label depends on whether row 1 has a positive creatorId.
			chart.setCenterText((outer.activity.statistics.size() > 1 && outer.activity.statistics.get(1).creatorId > 0) ?
									"员工贡献\n按金额" :
									"子机构贡献\n按金额");
			chart.getLegend().setEnabled(false);
			chart.setDrawHoleEnabled(true);
			chart.setRotationEnabled(false);
			com.github.mikephil.charting.data.PieDataSet pds = new com.github.mikephil.charting.data.PieDataSet(orgEntries, "");
			pds.setSliceSpace(3f);
			pds.setValueTextColor(Color.BLACK);
			pds.setValueFormatter(new OrgChartValueFormatter(this));
			List<Integer> colors = new ArrayList<Integer>();
			for(int c : com.github.mikephil.charting.utils.ColorTemplate.VORDIPLOM_COLORS) {
		        colors.add(c);
		    }
			pds.setColors(colors);
			com.github.mikephil.charting.data.PieData data = new com.github.mikephil.charting.data.PieData(orgLabels, pds);
			chart.setData(data);
			chart.setVisibility(View.VISIBLE);
			outer.activity.chartContainer.addView(chart);
			chart.setOnChartValueSelectedListener(new OrgChartSelectListener(this));
		}
	}


}
