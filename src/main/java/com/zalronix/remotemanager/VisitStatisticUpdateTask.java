/*
 * Fills a statistics screen from loader.activity.userStats. It closes the loading dialog, adds the
 * first item's name above the description, adds one list row per shown item, and builds a visit
 * pie chart and a customer pie chart. The first item is the total: its row is shaded with no
 * percent lines, and its counts become the chart center texts. Rows and slices carry their
 * VisitStatisticItem, which the click and select listeners read to open drill-down screens.
 */
package com.zalronix.remotemanager;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalronix.remotemanager.enterpriseedition.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

class VisitStatisticUpdateTask implements Runnable
{
	final StatisticLoadTask2 loader;

	VisitStatisticUpdateTask(StatisticLoadTask2 loader)
	{
		this.loader = loader;
	}

	@Override
	public void run()
	{
		// 关闭loading dialog
		if (loader.activity.loadingDialog != null && loader.activity.loadingDialog.isShowing())
		{
			loader.activity.loadingDialog.dismiss();
			loader.activity.loadingDialog = null;
		}

		// With a null or empty userStats, nothing else is drawn; only the loading dialog is
		// closed.
		if (loader.activity.userStats != null && !loader.activity.userStats.isEmpty())
		{

			// The total item's name is added as a new first line of the existing description text.
			loader.activity.descriptionView.setText(loader.activity.userStats.get(0).name
					+ "\n" + loader.activity.descriptionView.getText());
			// 显示统计项目
			ArrayList<String> customer_labels = new ArrayList<String>();
			ArrayList<String> visit_labels = new ArrayList<String>();
			ArrayList<com.github.mikephil.charting.data.Entry> visit_entries = new ArrayList<com.github.mikephil.charting.data.Entry>();
			ArrayList<com.github.mikephil.charting.data.Entry> customer_entries = new ArrayList<com.github.mikephil.charting.data.Entry>();
			// visit_idx is -1 until the total item has been handled, then counts the rows added
			// after it. customerIndexInFrequentVisits is the x index of the next slice, so rows
			// without visits leave no gaps in the charts.
			int visit_idx = -1;
			DecimalFormat decimalFormat = new DecimalFormat("0.0");
			boolean showUserList = false;
			int customerIndexInFrequentVisits = 0;
			// Example: the total has 10 visits, then orgA with 6, orgB with 0, an item with orgId
			// -999999L and 4 visits, and a user with 3. The total gets a shaded row but no slice.
			// orgA becomes slice 0. orgB gets a row but no slice. The -999999L item becomes slice
			// 1 and sets showUserList. The user is skipped. The result is four rows and two
			// slices.
			for (VisitStatisticItem item : loader.activity.userStats)
			{
				// 总拜访次数为0时只显示汇总项
				if(visit_idx >= 0 && loader.activity.userStats.get(0).visitCount == 0)
				{
					continue;
				}
				
				// Once an item with orgId -999999L has been handled, every later item is skipped,
				// both its row and its slice.
				if(showUserList){
					continue;
				}
				
				if (-1 == visit_idx)
				{
					// A zero total has nothing to chart, so one 0.0001 slice with no item attached
					// keeps each pie non-empty. The formatters print it as 0, and the select
					// listeners ignore it because getData is null.
					if(loader.activity.userStats.get(0).visitCount == 0)
					{
						customer_labels.add(item.displayName == null ? item.name : item.displayName);
						visit_labels.add(item.displayName == null ? item.name
								: item.displayName);
						visit_entries.add(new com.github.mikephil.charting.data.Entry(0.0001f,
								customerIndexInFrequentVisits));
						customer_entries.add(new com.github.mikephil.charting.data.Entry(0.0001f,
								customerIndexInFrequentVisits));
						customerIndexInFrequentVisits++;
					}
				}
				else 
				{
					// The -999999L item itself still gets its row and its slice; only the items
					// after it are dropped.
					if(-999999L == item.orgId)
					{
						showUserList = true;
					}
					// Only items with visits become slices. Each slice carries its item so the
					// select listeners can open its drill-down. The customer chart uses the same
					// index even when customerCount is 0.
					if(item.visitCount > 0 ){
						customer_labels.add(item.displayName == null ? item.name : item.displayName);
						visit_labels.add(item.displayName == null ? item.name
								: item.displayName);
						visit_entries.add(new com.github.mikephil.charting.data.Entry((float)item.visitCount,
								customerIndexInFrequentVisits, item));
						customer_entries.add(new com.github.mikephil.charting.data.Entry((float)item.customerCount,
								customerIndexInFrequentVisits, item));
						customerIndexInFrequentVisits++;
					}
				}
				
				
				visit_idx++;
				View view = LayoutInflater.from(loader.activity.getContext()).inflate(
						R.layout.visit_statistic_item, null);
				((TextView) view.findViewById(R.id.tvName))
						.setText(item.displayName == null ? item.name : item.displayName);
				((TextView) view.findViewById(R.id.tvVisitCnt)).setText(loader.activity
						.getString(R.string.visit_count) + "：" + item.visitCount);
				((TextView) view.findViewById(R.id.tvVisitCnt))
						.setTextColor(loader.activity.getResources().getColor(R.color.normal_text));
				((TextView) view.findViewById(R.id.tvVisitCnt)).setTextSize(14);
				((TextView) view.findViewById(R.id.tvCustomerCnt)).setText(loader.activity
						.getString(R.string.visited_customer_count) + "：" + item.customerCount);
				((TextView) view.findViewById(R.id.tvCustomerCnt))
						.setTextColor(loader.activity.getResources().getColor(R.color.normal_text));
				((TextView) view.findViewById(R.id.tvCustomerCnt)).setTextSize(14);
				// visit_idx is 0 only for the total, whose row is the base of the percentages and
				// shows none. Later rows show their visit and customer shares with one decimal,
				// such as 37.5%.
				if (visit_idx > 0)
				{
					((TextView) view.findViewById(R.id.tvVisitCntPercent))
							.setText(loader.activity.getString(R.string.percent_of_all) + "："
									+ (decimalFormat.format(item.visitPercent)) + "%");
					((TextView) view.findViewById(R.id.tvVisitCntPercent))
							.setTextColor(loader.activity.getResources().getColor(R.color.normal_text));
					((TextView) view.findViewById(R.id.tvVisitCntPercent)).setTextSize(14);

					((TextView) view.findViewById(R.id.tvCustomerCntPercent))
							.setText(loader.activity.getString(R.string.percent_of_all) + "："
									+ (decimalFormat.format(item.customerPercent)) + "%");
					((TextView) view.findViewById(R.id.tvCustomerCntPercent))
							.setTextColor(loader.activity.getResources().getColor(R.color.normal_text));
					((TextView) view.findViewById(R.id.tvCustomerCntPercent)).setTextSize(14);
				}
				else
				{
					// 计算百分比的基
					view.setBackgroundColor(Color.argb(255, 210, 210, 220));
				}
				// The row click listeners read the item back from this tag.
				view.setTag(item);

				// Organization rows are clickable if their orgId is positive and differs from the
				// total's orgId, or is -999999L, and their visit share is above 0. A total row
				// with a positive orgId therefore gets no organization click.
				if ((item.orgId > 0 && loader.activity.userStats.get(0).orgId != item.orgId)
						|| (-999999L == item.orgId))
				{
					if(item.visitPercent > 0){
						view.setOnClickListener(new OrgItemClickListener(this));
					}
				}
				else if (0 == item.orgId && item.userId > 0 && item.visitCount > 0)
				{
					// User rows need orgId 0, a positive userId and at least one visit. Rows that
					// match neither rule are not clickable.
					view.setOnClickListener(new UserItemClickListener(this));
				}

				loader.activity.listContainer.addView(view);
			}// for user stats

			// 显示图表信息
			if (null != visit_labels && !visit_labels.isEmpty())
			{
				DisplayMetrics dm = new DisplayMetrics();
				loader.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
				// Each chart gets half of the screen height left after the title bar, the
				// description, and 40 plus 30 pixels. For a 1920-pixel screen with a 150-pixel
				// title bar and a 100-pixel description: (1920 - 150 - 100 - 70) / 2 = 800.
				int height = (dm.heightPixels
						- loader.activity.findViewById(R.id.titleBar).getHeight()
						- loader.activity.descriptionView.getHeight()
						- 40
						- 30) / 2;
				com.github.mikephil.charting.charts.PieChart customerChart = new com.github.mikephil.charting.charts.PieChart(loader.activity.getContext());
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) customerChart
						.getLayoutParams();
				// A chart created in code has no layout params until it is added to a parent, so
				// this branch normally builds new ones. The else branch only resizes existing
				// params.
				if (null == layoutParams)
				{
					layoutParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, height);
				}
				else
				{
					layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
					layoutParams.height = height;
				}
				layoutParams.setMargins(0, 0, 0, 20);

				customerChart.setLayoutParams(layoutParams);
				customerChart.setDescription("");
				customerChart.setHoleRadius(40f);
				customerChart.setTransparentCircleRadius(0f);
				customerChart.setCenterTextSize(15);
				// The center texts show the total item's counts, not the sum of the slices. Items
				// without visits and items after a -999999L item are left out of the slices.
				customerChart.setCenterText("拜访客户数" + "\n" + loader.activity.userStats.get(0).customerCount + " 家");
				customerChart.getLegend().setEnabled(false);
				customerChart.setDrawHoleEnabled(true);
				customerChart.setRotationEnabled(false);
				com.github.mikephil.charting.data.PieDataSet customerDataSet = new com.github.mikephil.charting.data.PieDataSet(customer_entries, "");
				customerDataSet.setSliceSpace(3f);
				customerDataSet.setValueTextColor(Color.BLACK);
				customerDataSet.setValueTextSize(8f);

				// The formatter truncates each slice value to a whole number.
				customerDataSet.setValueFormatter(new CustomerCountFormatter(this));
				List<Integer> customerColors = new ArrayList<Integer>();
				for (int c : com.github.mikephil.charting.utils.ColorTemplate.VORDIPLOM_COLORS)
				{
					customerColors.add(c);
				}
				customerDataSet.setColors(customerColors);
				com.github.mikephil.charting.data.PieData customerData = new com.github.mikephil.charting.data.PieData(customer_labels, customerDataSet);
				customerChart.setData(customerData);
				customerChart.setVisibility(View.VISIBLE);
				customerChart.setOnChartValueSelectedListener(new CustomerChartSelectListener(this));

				com.github.mikephil.charting.charts.PieChart visitChart = new com.github.mikephil.charting.charts.PieChart(loader.activity.getContext());
				layoutParams = (LinearLayout.LayoutParams) visitChart.getLayoutParams();
				if (null == layoutParams)
				{
					layoutParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, height);
				}
				else
				{
					layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
					layoutParams.height = height;
				}
				layoutParams.setMargins(0, 0, 0, 20);

				visitChart.setLayoutParams(layoutParams);
				visitChart.setDescription("");
				visitChart.setHoleRadius(40f);
				visitChart.setTransparentCircleRadius(0f);
				visitChart.setCenterTextSize(15);
				visitChart.setCenterText("拜访总次数" + "\n" + loader.activity.userStats.get(0).visitCount + " 次");
				visitChart.getLegend().setEnabled(false);
				visitChart.setDrawHoleEnabled(true);
				visitChart.setRotationEnabled(false);
				com.github.mikephil.charting.data.PieDataSet visitDataSet = new com.github.mikephil.charting.data.PieDataSet(visit_entries, "");
				visitDataSet.setSliceSpace(3f);
				visitDataSet.setValueTextColor(Color.BLACK);
				visitDataSet.setValueTextSize(8f);

				visitDataSet.setValueFormatter(new VisitCountFormatter(this));
				List<Integer> visitColors = new ArrayList<Integer>();
				for (int c : com.github.mikephil.charting.utils.ColorTemplate.VORDIPLOM_COLORS)
				{
					visitColors.add(c);
				}
				visitDataSet.setColors(visitColors);
				com.github.mikephil.charting.data.PieData visitData = new com.github.mikephil.charting.data.PieData(visit_labels, visitDataSet);
				visitChart.setData(visitData);
				visitChart.setVisibility(View.VISIBLE);
				// The visit chart is added first, so it comes before the customer chart in
				// chartContainer.
				loader.activity.chartContainer.addView(visitChart);
				loader.activity.chartContainer.addView(customerChart);

				visitChart.setOnChartValueSelectedListener(new VisitChartSelectListener(this));
			}
		}
	}
}
