/*
 * Stand-in for the chart library class com.github.mikephil.charting.components.Legend (the chart library is not
 * served by any registry here).
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
