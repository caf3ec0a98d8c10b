/*
 * Runs on the UI thread after StatisticLoadTask3 has filled activity.statistics, and turns the
 * sorted rows into list items and two pie charts, one of order amounts and one of order counts.
 * The first row holds the totals, so it becomes a gray list header and the charts' center text
 * rather than a slice, unless everything is zero. Each later row with orders adds a slice to both
 * charts and carries the row as entry data, so AmountChartSelectListener and
 * CountChartSelectListener can open its detail; OpenDetailClickListener does the same for list
 * items.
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
import java.util.List;

class ChartRenderTask implements Runnable {

    final StatisticLoadTask3 loader;

    ChartRenderTask(StatisticLoadTask3 loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // The dialog is closed before the empty check, so it also goes away when there is nothing
        // to draw.
        if (loader.activity.loadingDialog != null && loader.activity.loadingDialog.isShowing()) {
            loader.activity.loadingDialog.dismiss();
            loader.activity.loadingDialog = null;
        }
        if (loader.activity.statistics == null || loader.activity.statistics.isEmpty()) {
            return;
        }

        loader.activity.descriptionView.setText(loader.activity.statistics.get(0).name + "\n" + loader.activity.descriptionView.getText());
        ArrayList<String> xTitles = new ArrayList<String>();
        ArrayList<String> countXTitles = new ArrayList<String>();
        ArrayList<com.github.mikephil.charting.data.Entry> yVals = new ArrayList<com.github.mikephil.charting.data.Entry>();
        ArrayList<com.github.mikephil.charting.data.Entry> countYVals = new ArrayList<com.github.mikephil.charting.data.Entry>();
        // i is -1 before the first row and then counts the rows handled; j is the x index of the
        // next slice and grows only when a slice is added, which keeps slice indexes contiguous.
        int i = -1;
        int j = 0;
        DecimalFormat percentFormatter = new DecimalFormat("0.0");
        boolean allDirect = false;
        TextView tmpView;
        View item;
        for (OrderStatisticItem oi : loader.activity.statistics) {
            // Read as (i >= 0 && the first row has 0 orders) || allDirect: with zero total orders
            // only the first row is shown, and once the summary row has been handled every later
            // row is skipped.
            if (i >= 0 && loader.activity.statistics.get(0).orderCount == 0 || allDirect) {
                continue;
            }
            if (-1 == i) {
                // With no orders at all, a 0.0001 slice without entry data keeps the charts from
                // being empty, and taps on it open nothing because the select listeners need entry
                // data.
                if (loader.activity.statistics.get(0).orderCount == 0) {
                    xTitles.add(oi.creatorName != null ? oi.creatorName : oi.name);
                    countXTitles.add(oi.creatorName != null ? oi.creatorName : oi.name);
                    yVals.add(new com.github.mikephil.charting.data.Entry(0.0001f, j));
                    countYVals.add(new com.github.mikephil.charting.data.Entry(0.0001f, j));
                    j++;
                }
            } else {
                // The summary row is sorted in front of the creator rows it sums, so skipping
                // everything after it keeps those creators from being listed a second time.
                if (-999999 == oi.orgId) {
                    allDirect = true;
                }
                // A row with zero orders still gets a list item below, but no slice.
                if (oi.orderCount > 0) {
                    xTitles.add(oi.creatorName != null ? oi.creatorName : oi.name);
                    countXTitles.add(oi.creatorName != null ? oi.creatorName : oi.name);
                    yVals.add(new com.github.mikephil.charting.data.Entry((float) oi.orderAmount, j, oi));
                    countYVals.add(new com.github.mikephil.charting.data.Entry((float) oi.orderCount, j, oi));
                    j++;
                }
            }

            // Incremented before the view is built, so the first row sees i == 0 and gets the gray
            // background instead of percentage lines.
            i++;
            item = LayoutInflater.from(loader.activity.getContext()).inflate(R.layout.order_statistic_item, null);
            tmpView = (TextView) item.findViewById(R.id.tvName);
            tmpView.setText(oi.creatorName != null ? oi.creatorName : oi.name);
            tmpView = (TextView) item.findViewById(R.id.tvOrderCnt);
            tmpView.setText(loader.activity.getString(R.string.order_count) + "：" + oi.orderCount);
            tmpView = (TextView) item.findViewById(R.id.tvOrderAmount);
            // The amount is cut to a whole number, e.g. 1234.56 shows as 1234.
            tmpView.setText(loader.activity.getString(R.string.order_amount) + "：" + (long) oi.orderAmount);
            if (i > 0) {
                tmpView = (TextView) item.findViewById(R.id.tvOrderCntPercent);
                // One decimal place: 37.5 shows as 37.5 and 33.333 as 33.3.
                tmpView.setText(loader.activity.getString(R.string.percent_of_all) + "：" + percentFormatter.format(oi.countPercent) + "%");
                tmpView = (TextView) item.findViewById(R.id.tvOrderAmountPercent);
                tmpView.setText(loader.activity.getString(R.string.percent_of_all) + "：" + percentFormatter.format(oi.amountPercent) + "%");
            } else {
                item.setBackgroundColor(loader.activity.getResources().getColor(R.color.gray));
            }
            // OpenDetailClickListener reads this tag back to build its request.
            item.setTag(oi);
            // Same test as the chart select listeners, so the list and the charts agree on which
            // rows open a detail.
            if (((oi.orgId > 0 && loader.activity.statistics.get(0).orgId != oi.orgId) || -999999 == oi.orgId) && oi.orderCount > 0) {
                item.setOnClickListener(new OpenDetailClickListener(this));
            }
            loader.activity.listContainer.addView(item);
        }

        // xTitles is never null here, and the charts are drawn only when at least one slice
        // exists.
        if (xTitles != null && !xTitles.isEmpty()) {
            DisplayMetrics dm = new DisplayMetrics();
            loader.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Each chart gets half of the screen height that is left after the title bar, the
            // description and a further 70 pixels, e.g. (1920 - 150 - 100 - 40 - 30) / 2 = 800.
            int height = (dm.heightPixels - loader.activity.findViewById(R.id.titleBar).getHeight() - loader.activity.descriptionView.getHeight() - 40 - 30) / 2;
            com.github.mikephil.charting.charts.PieChart mChart = new com.github.mikephil.charting.charts.PieChart(loader.activity.getContext());
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mChart.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            } else {
                lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                lp.height = height;
            }
            lp.setMargins(0, 0, 0, 20);
            mChart.setLayoutParams(lp);
            setupPieChartStyle(mChart);
            mChart.setCenterText("订单总金额\n" + loader.activity.statistics.get(0).orderAmount);
            com.github.mikephil.charting.data.PieData mPieData = getPieData(xTitles, yVals, new AmountChartValueFormatter(this));
            showChart(mChart, mPieData);
            loader.activity.chartContainer.addView(mChart);
            mChart.setOnChartValueSelectedListener(new AmountChartSelectListener(this));

            mChart = new com.github.mikephil.charting.charts.PieChart(loader.activity.getContext());
            lp = (LinearLayout.LayoutParams) mChart.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            } else {
                lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                lp.height = height;
            }
            lp.setMargins(0, 0, 0, 20);
            mChart.setLayoutParams(lp);
            setupPieChartStyle(mChart);
            // The count chart mirrors the amount chart but uses the count lists, formatter and
            // listener.
            mChart.setCenterText("订单总数\n" + loader.activity.statistics.get(0).orderCount);
            mPieData = getPieData(countXTitles, countYVals, new CountChartValueFormatter(this));
            showChart(mChart, mPieData);
            loader.activity.chartContainer.addView(mChart);
            mChart.setOnChartValueSelectedListener(new CountChartSelectListener(this));
        }
    }

    private void setupPieChartStyle(com.github.mikephil.charting.charts.PieChart chart) {
        chart.setDescription("");
        chart.setHoleRadius(40f);
        chart.setTransparentCircleRadius(0f);
        chart.setCenterTextSize(16);
        chart.getLegend().setEnabled(false);
        chart.setDrawHoleEnabled(true);
        chart.setRotationEnabled(false);
    }

    /**
     * 生成一个饼状图的数据
     */
    private com.github.mikephil.charting.data.PieData getPieData(ArrayList<String> xValues, ArrayList<com.github.mikephil.charting.data.Entry> yValues, com.github.mikephil.charting.utils.ValueFormatter formatter) {
        com.github.mikephil.charting.data.PieDataSet pieDataSet = new com.github.mikephil.charting.data.PieDataSet(yValues, "");

        pieDataSet.setSliceSpace(3f);  // 设置个饼状图之间的距离
        pieDataSet.setValueTextColor(Color.BLACK);

        pieDataSet.setValueFormatter(formatter);
        List<Integer> colors = new ArrayList<Integer>();
        for (int color : com.github.mikephil.charting.utils.ColorTemplate.VORDIPLOM_COLORS) {
            colors.add(color);
        }
        pieDataSet.setColors(colors);

        // Titles and entries are matched by x index, which is why j must stay in step with
        // xTitles.
        return new com.github.mikephil.charting.data.PieData(xValues, pieDataSet);
    }

    /**
     * 向PieChart视图中加载数据
     */
    private void showChart(com.github.mikephil.charting.charts.PieChart mPieChart, com.github.mikephil.charting.data.PieData mPieData) {
        mPieChart.setData(mPieData);
        mPieChart.setVisibility(View.VISIBLE);
    }
}
