/*
 * Formats visit-count slice values as whole numbers by truncating the float, so 7.6 is shown as 7.
 */
package com.zalronix.remotemanager;

class VisitCountFormatter implements com.github.mikephil.charting.utils.ValueFormatter
{
	final VisitStatisticUpdateTask updateTask;
	
	VisitCountFormatter(VisitStatisticUpdateTask updateTask)
	{
		this.updateTask = updateTask;
	}
	@Override
	public String getFormattedValue(float value)
	{
		return String.valueOf((int) value);
	}
}
