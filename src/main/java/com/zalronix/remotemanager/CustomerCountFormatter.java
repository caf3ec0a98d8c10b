/*
 * Formats customer-count slice values as whole numbers by truncating the float, so 12.9 is shown
 * as 12.
 */
package com.zalronix.remotemanager;

class CustomerCountFormatter implements com.github.mikephil.charting.utils.ValueFormatter
{
	final VisitStatisticUpdateTask updateTask;
	
	CustomerCountFormatter(VisitStatisticUpdateTask updateTask)
	{
		this.updateTask = updateTask;
	}
	@Override
	public String getFormattedValue(float value)
	{
		return String.valueOf((int) value);
	}
}
