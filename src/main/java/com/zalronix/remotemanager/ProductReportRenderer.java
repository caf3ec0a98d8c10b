/*
 * Builds the product sales report screen as a Runnable created with a StatisticLoadTask. It
 * dismisses the loading dialog, lists the rows of activity.statistics up to and including the
 * -999999 summary row, then adds up to two pie charts: row 0's products by amount and
 * organizations by amount. Row 0 is the organization being reported: its name heads the
 * description, its sale count decides what is shown beyond it, and its productSales feed the
 * product chart. Taps go to PieSelectionListener, OrgSelectionListener and
 * ProductReportClickListener, which open further reports or a drill-down chart.
 */
package com.zalronix.remotemanager;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.zalronix.remotemanager.enterpriseedition.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * run appends list rows and charts to the existing containers and never removes their earlier
 * children.
 */
class ProductReportRenderer implements Runnable {

    final StatisticLoadTask parent;

    ProductReportRenderer(StatisticLoadTask parent) {
        this  .parent= parent;
    }

    @Override
    public void run() {
        // The field is cleared after dismissal so a later run does not dismiss the same dialog
        // again.
        if(null != parent.activity.loadingDialog && parent.activity.loadingDialog.isShowing()) {
            parent.activity.loadingDialog.dismiss();
            parent.activity.loadingDialog = null;
        }
        if(null != parent.activity.statistics && !parent.activity.statistics.isEmpty()) {
            // Prepends row 0's name to whatever text the description already shows.
            parent.activity.descriptionView.setText(parent.activity.statistics.get(0).name + "\n" + parent.activity.descriptionView.getText());

            DecimalFormat format = new DecimalFormat("0.0");
            // start counts listed rows and found turns true at the summary row, after which every
            // row is skipped; for rows root, A, B, summary, X the list shows four entries and
            // leaves out X.
            int start = 0;
            boolean found = false;
            for(OrgSales row : parent.activity.statistics) {
                // When row 0's sale count is exactly zero, every row after it is skipped and only
                // row 0 is listed.
                if(0 < start && 0d == parent.activity.statistics.get(0).saleCount) {
                    continue;
                }
                if(!found) {
                    start++;
                    if(-999999l == row.orgId) {     //-999999l代表当前员工所在的组织机构的产品销售汇总
                        found = true;
                    }
                    View view = LayoutInflater.from(parent.activity.getContext()).inflate(R.layout.product_in_sale_report_statistic_item, null);
                    ((TextView) view.findViewById(R.id.tvName)).setText(null != row.shortName ? row.shortName : row.name);
                    ((TextView) view.findViewById(R.id.tvCnt)).setText(parent.activity.getString(R.string.quantity) + "：" + (long) row.saleCount);
                    ((TextView) view.findViewById(R.id.tvAmount)).setText(parent.activity.getString(R.string.amount) + "：" + (long) row.saleAmount);
                    // start is 1 only for row 0, which gets a gray background instead of
                    // percentages; later rows show their count and amount shares to one decimal,
                    // so 12.36 prints as 12.4.
                    if(1 < start) {
                        ((TextView) view.findViewById(R.id.tvCntPercent)).setText(parent.activity.getString(R.string.percent_of_all) + "：" + format.format(row.countPercent) + "%");
                        ((TextView) view.findViewById(R.id.tvAmountPercent)).setText(parent.activity.getString(R.string.percent_of_all) + "：" + format.format(row.amountPercent) + "%");
                    }
                    else {
                        view.setBackgroundColor(parent.activity.getResources().getColor(R.color.gray));
                    }
                    view.setTag(row);
                    // A row is clickable only if it has sales and is either a positive orgId other
                    // than row 0's or the summary row, matching the test in OrgSelectionListener.
                    if ((0 < row.orgId && parent.activity.statistics.get(0).orgId != row.orgId) || -999999l == row.orgId) {
                        if (0d < row.saleCount) {
                            view.setOnClickListener(new ProductReportClickListener(this));
                        }
                    }
                    parent.activity.listContainer.addView(view);
                }
            }

            DisplayMetrics dm = new DisplayMetrics();
            parent.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Each chart gets half of the screen height left after the title bar, the description
            // and 70 fixed pixels; a 1920-pixel screen with a 100 title bar and a 150 description
            // gives (1920-100-150-40-30)/2 = 800.
            int chartHeight = (dm.heightPixels - parent.activity.findViewById(R.id.titleBar).getHeight() - parent.activity.descriptionView.getHeight() - 40 - 30) / 2;

            ArrayList<String> xProductValues = new ArrayList<>();
            ArrayList<Entry> productValues = new ArrayList<>();
            ArrayList<String> xOrgValues = new ArrayList<>();
            ArrayList<Entry> orgValues = new ArrayList<>();
            // With no sales in row 0, the product chart gets one tiny slice with no row attached,
            // so it still draws but a tap opens nothing, and no organization chart is built.
            if(0 >= parent.activity.statistics.get(0).saleCount) {
                xProductValues.add("全部产品");
                productValues.add(new Entry(0.0001f, 0));
            }
            else {
                // With only one product, the product lists stay empty and the product chart is
                // left out.
                if (1 < parent.activity.statistics.get(0).productSales.size()) {
                    ArrayList<ProductInSaleStatisticRow> buf = new ArrayList<>();
                    for (ProductInSaleStatisticRow row : parent.activity.statistics.get(0).productSales.values()) {
                        buf.add(row);
                    }

                    // The product with the largest amount comes first.
                    Collections.sort(buf, new ProductSalesComparator(this));

                    start = 0;
                    for (ProductInSaleStatisticRow row : buf) {
                        xProductValues.add(row.productName);
                        // Negative amounts are drawn as 0. The row is attached so a tap can drill
                        // into it.
                        productValues.add(new Entry((float) (0 > row.amount ? 0 : row.amount), start, row));
                        start++;
                    }
                }

                // start begins at -1 so row 0 is skipped; rows up to and including the summary row
                // become slices unless their amount is exactly zero, and orgIndex counts only the
                // kept slices.
                start = -1;
                int orgIndex = 0;
                for (OrgSales row : parent.activity.statistics) {
                    if (-1 < start) {
                        if (0d != row.saleAmount) {
                            xOrgValues.add(null != row.shortName ? row.shortName : row.name);
                            orgValues.add(new Entry((float) (0 > row.saleAmount ? 0 : row.saleAmount), orgIndex, row));
                            orgIndex++;
                        }
                        if (-999999l == row.orgId) {
                            break;
                        }
                    }
                    start++;
                }
            }
            // No product chart also means no PieSelectionListener, so no drill-down can appear.
            if(!xProductValues.isEmpty()) {
                PieChart productChart = new PieChart(parent.activity.getContext());

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) productChart.getLayoutParams();
                if(null == lp) {
                    lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, chartHeight);
                }
                else {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = chartHeight;
                }
                lp.setMargins(0, 0, 0, 20);
                productChart.setLayoutParams(lp);
                productChart.setDescription("");
                productChart.setHoleRadius(40f);
                productChart.setTransparentCircleRadius(0f);
                productChart.setCenterTextSize(16f);
                productChart.setCenterText("产品构成\n按金额");
                productChart.getLegend().setEnabled(false);
                productChart.setDrawHoleEnabled(true);
                productChart.setRotationEnabled(false);

                PieDataSet productDataSet = new PieDataSet(productValues, "");
                productDataSet.setSliceSpace(3f);
                productDataSet.setValueTextColor(Color.BLACK);
                productDataSet.setValueFormatter(new ProductValueFormatter(this));

                List<Integer> colors = new ArrayList<>();
                for(int c : ColorTemplate.VORDIPLOM_COLORS) {
                    colors.add(c);
                }
                productDataSet.setColors(colors);

                PieData productData = new PieData(xProductValues, productDataSet);

                productChart.setData(productData);
                productChart.setVisibility(View.VISIBLE);
                // Appended before the organization chart, so the product chart comes first in
                // chartContainer.
                parent.activity.chartContainer.addView(productChart);

                // The listener inserts its drill-down chart at index 1 of this same container.
                productChart.setOnChartValueSelectedListener(new PieSelectionListener(this, chartHeight));
            }

            if(!xOrgValues.isEmpty()) {
                PieChart orgChart = new PieChart(parent.activity.getContext());

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) orgChart.getLayoutParams();
                if(null == lp) {
                    lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, chartHeight);
                }
                else {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = chartHeight;
                }
                lp.setMargins(0, 0, 0, 20);
                orgChart.setLayoutParams(lp);
                orgChart.setDescription("");
                orgChart.setHoleRadius(40f);
                orgChart.setTransparentCircleRadius(0f);
                orgChart.setCenterTextSize(16f);
                // Only row 1's creatorId decides between the staff and the sub-organization
                // center text.
                orgChart.setCenterText((1 < parent.activity.statistics.size() && 0 < parent.activity.statistics.get(1).creatorId) ? "员工贡献\n按金额" : "子机构贡献\n按金额");
                orgChart.getLegend().setEnabled(false);
                orgChart.setDrawHoleEnabled(true);
                orgChart.setRotationEnabled(false);

                PieDataSet orgDataSet = new PieDataSet(orgValues, "");
                orgDataSet.setSliceSpace(3f);
                orgDataSet.setValueTextColor(Color.BLACK);
                // Slice values are shown as whole numbers through OrgLabelFormatter.
                orgDataSet.setValueFormatter(new OrgLabelFormatter(this));

                List<Integer> colors = new ArrayList<>();
                for(int c : ColorTemplate.VORDIPLOM_COLORS) {
                    colors.add(c);
                }
                orgDataSet.setColors(colors);

                PieData orgData = new PieData(xOrgValues, orgDataSet);

                orgChart.setData(orgData);
                orgChart.setVisibility(View.VISIBLE);
                parent.activity.chartContainer.addView(orgChart);

                // Tapping an organization slice hands its OrgSales row to OrgSelectionListener.
                orgChart.setOnChartValueSelectedListener(new OrgSelectionListener(this));
            }
        }
    }
}
