/*
 * Stand-in for the chart library class com.github.mikephil.charting.components.ComponentBase (the chart library is not
 * served by any registry here). Holds the settings it is given.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    private boolean enabled = true;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }
}
