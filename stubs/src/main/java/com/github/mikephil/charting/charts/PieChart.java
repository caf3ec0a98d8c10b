/*
 * Stand-in for the chart library class com.github.mikephil.charting.charts.PieChart (the chart library is not
 * served by any registry here).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {

    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float centerTextSize;
    private String centerText = "";
    private boolean drawHole = true;
    private boolean rotationEnabled = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Radius of the hole, in percent of the chart's radius. */
    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    public void setCenterTextSize(float size) {
        this.centerTextSize = size;
    }

    public void setCenterText(String text) {
        this.centerText = text;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }
}
