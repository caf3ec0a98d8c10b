/*
 * Drills into one product when a slice of the product pie chart is tapped, building a second pie
 * chart of that product's amount per organization inside the activity's chart container. The chart
 * is kept in the shared activity.chart field, so a new selection or a deselection first removes
 * the previous chart. Organization rows come from activity.statistics between row 0 and the
 * -999999 summary row and are ordered by OrgSalesComparator. The summary row, when it holds the
 * product, is drawn as the last slice.
 */
package com.zalronix.remotemanager;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Highlight;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class PieSelectionListener implements OnChartValueSelectedListener {

    final ProductReportRenderer parent;
    /**
     * Height in pixels computed by ProductReportRenderer and reused so the drill-down chart
     * matches the other charts.
     */
    final int chartHeight;

    PieSelectionListener(ProductReportRenderer parent, int chartHeight) {
        this.parent = parent;
        this.chartHeight = chartHeight;
    }

    @Override
    public void onNothingSelected() {
        // Removes the drill-down chart only while it is a child, so a repeated deselection, or one
        // before any chart was built, does nothing.
        if (0 <= parent.parent.activity.chartContainer.indexOfChild(parent.parent.activity.chart)) {
            parent.parent.activity.chartContainer.removeView(parent.parent.activity.chart);
        }
    }

    @Override
    public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {
        // The placeholder slice drawn when there are no sales carries no row, so tapping it builds
        // nothing.
        if (null != entry.getData()) {
            if (0 <= parent.parent.activity.chartContainer.indexOfChild(parent.parent.activity.chart)) {
                parent.parent.activity.chartContainer.removeView(parent.parent.activity.chart);
            }
            ProductInSaleStatisticRow selected = (ProductInSaleStatisticRow) entry.getData();

            ArrayList<OrgSales> buf = new ArrayList<>();
            OrgSales totalOrg = null;
            // size starts at -1 so that row 0 is skipped. Rows are collected until the -999999
            // row, which is held back, and only rows whose productSales holds selected.productPackageId
            // are kept.
            int size = -1;
            for(OrgSales row : parent.parent.activity.statistics) {
                if(-999999l == row.orgId) {
                    totalOrg = row;
                    break;
                }
                if(0 <= size) {
                    if (null != row.productSales.get(selected.productPackageId)) {
                        buf.add(row);
                    }
                }
                size++;
            }

            // Sorting happens before the summary row is appended, so that row stays last whatever
            // its amount.
            Collections.sort(buf, new OrgSalesComparator(this, selected));

            if(null != totalOrg && null != totalOrg.productSales.get(selected.productPackageId)) {
                buf.add(totalOrg);
            }

            ArrayList<String> xValues = new ArrayList<>();
            ArrayList<Entry> values = new ArrayList<>();

            boolean showStaff = true;
            int orgIndex = 0;
            for(OrgSales row : buf) {
                // A single row with creatorId zero or below, which may be the summary row,
                // switches the center text from the staff label to the sub-organization label.
                if(0 >= row.creatorId) {
                    showStaff = false;
                }
                xValues.add(null != row.shortName ? row.shortName : row.name);
                float value = (float)row.productSales.get(selected.productPackageId).amount;
                // x indices run 0, 1, 2 in step with xValues; a negative amount such as -50
                // becomes 0 and so draws an empty slice.
                values.add(new Entry((0 > value ? 0 : value), orgIndex));
                orgIndex++;
            }
            // Storing the chart in activity.chart is what lets the next selection or
            // onNothingSelected find and remove it.
            parent.parent.activity.chart = new PieChart(parent.parent.activity.getContext());

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) parent.parent.activity.chart.getLayoutParams();
            if (null == lp) {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, chartHeight);
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = chartHeight;
            }
            lp.setMargins(0, 0, 0, 20);
            parent.parent.activity.chart.setLayoutParams(lp);
            parent.parent.activity.chart.setBackgroundColor(Color.GRAY);
            parent.parent.activity.chart.setDescription(selected.productName);
            parent.parent.activity.chart.setHoleRadius(40f);
            parent.parent.activity.chart.setTransparentCircleRadius(0f);
            parent.parent.activity.chart.setCenterTextSize(16f);
            parent.parent.activity.chart.setCenterText((showStaff ? "员工贡献\n按金额" : "子机构贡献\n按金额"));
            parent.parent.activity.chart.getLegend().setEnabled(false);
            parent.parent.activity.chart.setDrawHoleEnabled(true);
            parent.parent.activity.chart.setRotationEnabled(false);

            PieDataSet dataSet = new PieDataSet(values, "");
            dataSet.setSliceSpace(3f);
            dataSet.setValueTextColor(Color.BLACK);
            // Slice values are printed as whole numbers by ProductOrgLabelFormatter.
            dataSet.setValueFormatter(new ProductOrgLabelFormatter(this));

            List<Integer> colors = new ArrayList<>();
            for(int c : ColorTemplate.VORDIPLOM_COLORS) {
                colors.add(c);
            }
            dataSet.setColors(colors);

            PieData data = new PieData(xValues, dataSet);

            parent.parent.activity.chart.setData(data);
            parent.parent.activity.chart.setVisibility(View.VISIBLE);
            // Inserted at child index 1 rather than appended, so it lands right after the
            // container's first child and ahead of later ones.
            parent.parent.activity.chartContainer.addView(parent.parent.activity.chart, 1);
        }
    }
}
