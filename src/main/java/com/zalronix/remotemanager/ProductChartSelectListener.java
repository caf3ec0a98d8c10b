/*
 * Handles selections on the product pie chart by replacing the activity's secondary chart with one
 * that splits the chosen product's amount across rows. It scans the shared statistics list,
 * skipping the first row and stopping at the -999999 row. It keeps rows that have figures for the
 * product, sorts them with OrgStatComparator and appends the -999999 row last. The new PieChart is
 * stored in activity.chart, so a later selection or deselection can find and remove it.
 */
package com.zalronix.remotemanager;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * On selection this adds a chart splitting the chosen product across orgs. onNothingSelected()
 * only removes that chart.
 */
class ProductChartSelectListener implements com.github.mikephil.charting.listener.OnChartValueSelectedListener  {
	final StatisticChartUpdater outer;
	final int chartHeight;
	ProductChartSelectListener(StatisticChartUpdater outer, int chartHeight) {
		this.outer = outer;
		this.chartHeight = chartHeight;
	}

	@Override
	public void onNothingSelected() {
		// indexOfChild returns -1 when the chart is not attached, so removal only happens for a
		// chart that is present.
		if(outer.outer.activity.chartContainer.indexOfChild(outer.outer.activity.chart) >= 0) {
			outer.outer.activity.chartContainer.removeView(outer.outer.activity.chart);
		}
	}

	@Override
	public void onValueSelected(com.github.mikephil.charting.data.Entry arg0, int arg1, com.github.mikephil.charting.utils.Highlight arg2) {
		if(arg0.getData() == null)
			return;
		else {
			// The previous per-product chart is removed before a new one is built, so selections
			// never stack charts in the container.
			if(outer.outer.activity.chartContainer.indexOfChild(outer.outer.activity.chart) >= 0) {
				outer.outer.activity.chartContainer.removeView(outer.outer.activity.chart);
			}
			final ProductStatItem selectedProduct = (ProductStatItem)arg0.getData();
			ArrayList<OrgStatItem> lst = new ArrayList<OrgStatItem>();
			OrgStatItem total = null;
			// orgIndex starts at -1, so the first row is counted but never added.
			int orgIndex = -1;
			for(OrgStatItem item : outer.outer.activity.statistics) {
				if(-999999l != item.orgId) {
					if(orgIndex >= 0) {
						ProductStatItem found = item.productStats.get(selectedProduct.productPackageId);
						if(found != null)
							lst.add(item);
					}
					++orgIndex;
				} else {
					total = item;
					// Rows after the -999999 row are never charted.
					break;
				}
			}
			// Sorting happens before the -999999 row is appended, so that row always ends up as
			// the last slice.
			Collections.sort(lst, new OrgStatComparator(this, selectedProduct));
			if(total != null) {
				ProductStatItem found = total.productStats.get(selectedProduct.productPackageId);
				if(found != null)
					lst.add(total);
			}
			ArrayList<String> labels = new ArrayList<String>();
			ArrayList<com.github.mikephil.charting.data.Entry> entries = new ArrayList<com.github.mikephil.charting.data.Entry>();
			int orgChartIndex = 0;
			boolean isEmployeeChart = true;
			for(OrgStatItem item : lst) {
				// The employee label is used only if every listed row, total included, has a
				// positive creatorId.
				if(item.creatorId <= 0)
					isEmployeeChart = false;
				labels.add(item.displayName != null ? item.displayName : item.name);
				// Negative amounts are clamped to 0 so no slice gets a negative size; for example,
				// -20.5 becomes 0 while 120.5 stays 120.5.
				float value = (float)item.productStats.get(selectedProduct.productPackageId).orderAmount < 0 ? 
								0 : 
								(float)item.productStats.get(selectedProduct.productPackageId).orderAmount;
				entries.add(new com.github.mikephil.charting.data.Entry(value, orgChartIndex));
				++orgChartIndex;
			}
			outer.outer.activity.chart = new com.github.mikephil.charting.charts.PieChart(outer.outer.activity.getContext());
			// A view not yet added to a parent has no layout params, so the null branch builds
			// full-width params of chartHeight pixels.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)outer.outer.activity.chart.getLayoutParams();
			if (lp == null) {  
			    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, chartHeight); 
			} else {
			    lp.width = LinearLayout.LayoutParams.FILL_PARENT;
			    lp.height = chartHeight;
			}
			// The 20-pixel bottom margin matches the charts built in StatisticChartUpdater.
			lp.setMargins(0, 0, 0, 20);
			outer.outer.activity.chart.setLayoutParams(lp);
			outer.outer.activity.chart.setBackgroundColor(Color.GRAY);
			outer.outer.activity.chart.setDescription(selectedProduct.productName);
			outer.outer.activity.chart.setHoleRadius(40f);
			outer.outer.activity.chart.setTransparentCircleRadius(0f);
			outer.outer.activity.chart.setCenterTextSize(16f);
			outer.outer.activity.chart.setCenterText(isEmployeeChart ? 
											"员工贡献\n按金额" :
											"子机构贡献\n按金额");
			outer.outer.activity.chart.getLegend().setEnabled(false);
			outer.outer.activity.chart.setDrawHoleEnabled(true);
			outer.outer.activity.chart.setRotationEnabled(false);
			com.github.mikephil.charting.data.PieDataSet pds = new com.github.mikephil.charting.data.PieDataSet(entries, "");
			pds.setSliceSpace(3f);
			pds.setValueTextColor(Color.BLACK);
			
			// Slice values are drawn truncated to whole numbers by SubOrgChartValueFormatter.
			pds.setValueFormatter(new SubOrgChartValueFormatter(this));
			List<Integer> colors = new ArrayList<Integer>();
			for(int c : com.github.mikephil.charting.utils.ColorTemplate.VORDIPLOM_COLORS) {
		        colors.add(c);
		    }
			pds.setColors(colors);
			com.github.mikephil.charting.data.PieData data = new com.github.mikephil.charting.data.PieData(labels, pds);
			outer.outer.activity.chart.setData(data);
			outer.outer.activity.chart.setVisibility(View.VISIBLE);
			// Index 1 places the chart directly after the container's first child, not at the end.
			outer.outer.activity.chartContainer.addView(outer.outer.activity.chart, 1);
		}
	}

}
